/*
 * Reads a JAXB-bound object from an XML file and writes any object out as indented XML text. Each
 * call builds a new JAXBContext from the given class.
 */
package com.nnk.msgsrv.client.common;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * XML工具，基于JAXB读写XML.
 * 
 *
 */
public class XmlUtil {

	/**
	 * 从文件读取XML并转换为对象.
	 * @param clazz 对象类型.
	 * @param path 文件路径.
	 * @return 返回转换后的对象.
	 * @throws FileNotFoundException 文件不存在.
	 * @throws JAXBException XML格式错误.
	 */
	public static <T> T loadXmlFromFile(Class<T> clazz, String path) throws FileNotFoundException, JAXBException {
		InputStream in = new FileInputStream(path);
		try {
			return clazz.cast(JAXBContext.newInstance(clazz).createUnmarshaller().unmarshal(in));
		} finally {
			try {
				// The stream is closed even when unmarshalling fails. A failure to close is
				// ignored, so it cannot hide the result or the JAXB error.
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 将对象转换为XML文本.
	 * @param object 对象.
	 * @return 返回XML文本.
	 */
	public static String toXml(Object object) throws JAXBException, IOException {
		Marshaller marshaller = JAXBContext.newInstance(object.getClass()).createMarshaller();
		// Asks the marshaller for line breaks and indentation.
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		StringWriter writer = new StringWriter();
		marshaller.marshal(object, writer);
		writer.close();
		return writer.toString();
	}

}
