// Stand-in for WiEngine's PListLoader (the engine cannot be had here): reads XML property lists with javax.xml, offline.
package com.wiyun.engine.utils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class PListLoader {

    public Object loadFromFileName(InputStream in) {
        try (InputStream input = in) {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setValidating(false);
            try {
                f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (Exception ignored) {
                // Parsers without this feature still use the entity resolver below.
            }
            DocumentBuilder b = f.newDocumentBuilder();
            b.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            Element root = b.parse(input).getDocumentElement();
            List<Element> top = elements(root);
            return top.isEmpty() ? null : value(top.get(0));
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot read plist", e);
        }
    }

    private static List<Element> elements(Element parent) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static Object value(Element e) {
        String tag = e.getTagName();
        String text = e.getTextContent().trim();
        switch (tag) {
            case "dict": {
                Hashtable<String, Object> dict = new Hashtable<>();
                List<Element> items = elements(e);
                for (int i = 0; i + 1 < items.size(); i += 2) {
                    dict.put(items.get(i).getTextContent(), value(items.get(i + 1)));
                }
                return dict;
            }
            case "array": {
                List<Object> list = new ArrayList<>();
                for (Element item : elements(e)) {
                    list.add(value(item));
                }
                return list;
            }
            case "integer":
                return Integer.valueOf(text);
            case "real":
                return Float.valueOf(text);
            case "true":
                return Boolean.TRUE;
            case "false":
                return Boolean.FALSE;
            default:
                return e.getTextContent();
        }
    }
}
