/*
 * Reads bundled XML resources of provinces and cities with a pull parser, using the application's
 * resources from AbsApplication.app, which must be set first. parseCity returns province names and
 * per-province city lists, while getAllCity returns flat city records. On a parse or I/O error
 * both methods print the trace and return whatever they collected so far, and both close the
 * parser.
 */
package com.alsalio.normandie.utils;

import android.content.res.XmlResourceParser;

import com.alsalio.android.user.R;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.database.CityEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParseUtil {

	public static final String	PROVINCE_TAG	= "province";
	public static final String	CITY_TAG			= "city";
	public static final String	NAME_TAG			= "name";
	public static final String	CODE_TAG			= "code";
	public static final String	PINYIN_TAG			= "pinyin";

	public static Map<String, ArrayList<?>> parseCity() {

		// Key "province" maps to the province names and key "city" to a list of city-name lists at
		// the same index, so acities.get(i) belongs to aprovince.get(i).
		Map<String, ArrayList<?>> map = new HashMap<String, ArrayList<?>>();
		ArrayList<String> aprovince = new ArrayList<String>();
		ArrayList<ArrayList<String>> acities = new ArrayList<ArrayList<String>>();
		ArrayList<String> acity = null;

		map.put(PROVINCE_TAG, aprovince);
		map.put(CITY_TAG, acities);

		XmlResourceParser xpp = null;
		try {
			xpp = AbsApplication.app.getResources().getXml(R.xml.cities);
			int nowEventType = xpp.getEventType();

			String nowStartTag = null;

			while (nowEventType != XmlPullParser.END_DOCUMENT) {

				switch (nowEventType) {
				case XmlPullParser.START_TAG:
					nowStartTag = xpp.getName();

					if (PROVINCE_TAG.equals(nowStartTag)) {
						// A new province opens a fresh city list before its name is recorded,
						// which keeps both lists aligned; the name is the tag's first attribute by
						// position.
						acity = new ArrayList<String>();
						acities.add(acity);
						aprovince.add(xpp.getAttributeValue(0));
					} else if (CITY_TAG.equals(nowStartTag) && null != acity) {
						// nextText reads the element's text and moves the parser to its end tag.
						acity.add(xpp.nextText());
					}

					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}

				nowEventType = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (xpp != null) {
				xpp.close();
			}
		}

		return map;
	}

	public static List<CityEntity> getAllCity() {
		List<CityEntity> list = new ArrayList<>();
		XmlResourceParser xpp = null;
		try {
			xpp = AbsApplication.app.getResources().getXml(R.xml.citie_details);
			int nowEventType = xpp.getEventType();

			CityEntity entity = null;
			while (nowEventType != XmlPullParser.END_DOCUMENT) {
				switch (nowEventType) {
					case XmlPullParser.START_DOCUMENT:

						break;
					case XmlPullParser.START_TAG:
						String tag = xpp.getName();
						if (CITY_TAG.equals(xpp.getName())) {
							// Each city tag creates an entity that the following code, name and
							// pinyin tags fill in, until the next city tag.
							entity = new CityEntity();
							list.add(entity);
						} else if (CODE_TAG.equals(tag)) {
							if (entity != null) {
								entity.setCode(xpp.nextText());
							}
						} else if (NAME_TAG.equals(tag)) {
							if (entity != null) {
								entity.setName(xpp.nextText());
							}
						} else if (PINYIN_TAG.equals(tag)) {
							if (entity != null) {
								entity.setPinyin(xpp.nextText());
							}
						}
						break;
					case XmlPullParser.TEXT:
						break;
					case XmlPullParser.END_TAG:

						break;
					default:
						break;
				}
				nowEventType = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (xpp != null) {
				xpp.close();
			}
		}
		return list;
	}

}
