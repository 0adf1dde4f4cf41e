/*
 * Keeps a short history of image maps. When it is filled only through addZAndroid, it holds at
 * most two maps with the oldest first, and each add that brings the count to three removes the
 * oldest and returns it.
 */
package com.ixrivik.ministore.util;

import java.util.HashMap;
import java.util.LinkedList;

import net.ixrivik.framework.image.ZLAndroidImageData;

public class BigImgStore {

	LinkedList<HashMap<String, ZLAndroidImageData>> linkList = new LinkedList<HashMap<String, ZLAndroidImageData>>();

	/**
	 * For example, adding A, B and C returns null, null and then A, which leaves B and C in the
	 * list.
	 */
	public HashMap<String, ZLAndroidImageData> addZAndroid(HashMap<String, ZLAndroidImageData> map) {

		HashMap<String, ZLAndroidImageData> firstMap = null;
		linkList.add(map);
		if (linkList.size() >= 3) {
			firstMap = linkList.removeFirst();
		}
		return firstMap;
	}

	public HashMap<String, ZLAndroidImageData> getPreviously() {
		if (linkList.size() >= 2) {
			return linkList.get(0);
		} else {
			return null;
		}

	}

	public LinkedList<HashMap<String, ZLAndroidImageData>> getLinkList() {
		return linkList;
	}

	public void setLinkList(LinkedList<HashMap<String, ZLAndroidImageData>> linkList) {
		this.linkList = linkList;
	}

}
