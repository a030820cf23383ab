/*
 * Reads assets/ck_pay.xml through CKSDK's context and collects the good elements inside a named
 * section into a map keyed by productId, with each value holding all of that element's attributes.
 */
package com.ck.sdk.utils.files;

import android.util.Xml;

import com.ck.sdk.CKSDK;
import com.ck.sdk.SDKTools;
import com.ck.sdk.utils.LogUtil;

import java.io.StringReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class XMLParserUtil {

	/**
	 * assets/ck_pay.xml 中 section 节点下的 good 元素：productId → 其全部属性（按属性名）。
	 * 读不到文件或解析失败时返回 null
	 */
	public static HashMap<String, HashMap<String, String>> loadCKPayGoods(String section) {
		String xml = SDKTools.getAssetConfigs(CKSDK.getInstance().getContext(), "ck_pay.xml");
		if (xml == null) {
			LogUtil.e("XMLParserUtil", "fail to load ck_pay.xml");
			return null;
		}
		HashMap<String, HashMap<String, String>> goods = new HashMap<String, HashMap<String, String>>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			boolean inSection = false;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				// The section is tracked by a flag, not a depth count: goods between a section's
				// start tag and its first matching end tag are collected, whatever nesting lies
				// between them.
				if (event == XmlPullParser.START_TAG && section.equals(parser.getName())) {
					inSection = true;
				} else if (event == XmlPullParser.END_TAG && section.equals(parser.getName())) {
					inSection = false;
				} else if (inSection && event == XmlPullParser.START_TAG && "good".equals(parser.getName())) {
					HashMap<String, String> good = new HashMap<String, String>();
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						good.put(parser.getAttributeName(i), parser.getAttributeValue(i));
					}
					// A later good with the same productId replaces the earlier one; a good
					// without a productId is stored under a null key.
					goods.put(good.get("productId"), good);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return goods;
	}
}
