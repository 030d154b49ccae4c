/*
 * Turns a plist XML stream into nested HashMap and ArrayList objects with a pull parser and
 * returns the outermost container. A stack holds the containers that are still open. Each dict or
 * array start tag creates a container, attaches it to the top one and pushes it. It is stored
 * under the last key read if the top is a map, or appended if the top is a list. Each value tag is
 * stored into the top container. Each dict or array end tag pops into root, so once the outermost
 * container closes, root holds it. The parse state lives in fields, not locals.
 */
package com.example.lxp.news.model.help;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class hmAllPullParsePlist_160419_Destin {
    /**
     * Last container popped; when parsing ends it is the outermost dict or array.
     */
    Object root;
    /**
     * Set by the plist start tag and cleared once the first container is pushed, so only that
     * first container skips attaching to a parent.
     */
    boolean blIsRootElemnt = false;
    Stack<Object> stack = new Stack<Object>();
    /**
     * Last key text read; it names where the next value or container goes when the top of the
     * stack is a map.
     */
    String key = "";
    String value = "";

    public Object hashMapFromPullPareser(InputStream inputStream)
            throws XmlPullParserException, IOException {
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(inputStream, "UTF-8");// 为Pull解释器设置要解析的XML数据

        int event = pullParser.getEventType();
        Log.d("hashMapFromPullPareser", inputStream.available() + "start");

        while (event != XmlPullParser.END_DOCUMENT) {
            String tag = pullParser.getName();
            switch (event) {
                case XmlPullParser.START_DOCUMENT: // 判断当前事件是否为文档开始事件

                    System.out.println("开始解析" + System.currentTimeMillis());
                    break;
                case XmlPullParser.START_TAG: // 判断当前事件是否为标签元素开始事件
                    if ("plist".equals(tag)) {
                        blIsRootElemnt = true;
                    }
                    if ("dict".equals(tag)) {
                        if (blIsRootElemnt) {
                            // The top-level container is pushed with no parent, since the stack is
                            // still empty here.
                            HashMap dictMap = new HashMap<String, Object>();
                            stack.push(dictMap);
                            blIsRootElemnt = !blIsRootElemnt;
                        } else {
                            // Example: after <key>a</key> inside the root dict, a nested <dict> is
                            // stored as root["a"] and then pushed, so later keys fill it.
                            Object top = stack.peek();
                            HashMap sub = new HashMap<String, Object>();
                            if (top instanceof HashMap) {
                                ((HashMap) top).put(key, sub);

                            } else if (top instanceof ArrayList) {
                                ((ArrayList) top).add(sub);

                            }
                            stack.push(sub);
                        }
                    }
                    if ("array".equals(tag)) {
                        if (blIsRootElemnt) {

                            ArrayList list = new ArrayList<Object>();
                            stack.push(list);
                            blIsRootElemnt = !blIsRootElemnt;
                        } else {

                            ArrayList list = new ArrayList<Object>();
                            Object top = stack.peek();
                            if (top instanceof HashMap) {
                                ((HashMap) top).put(key, list);
                            } else if (top instanceof ArrayList) {
                                ((ArrayList) top).add(list);
                            }
                            stack.push(list);
                        }
                    }
                    if ("string".equals(tag) || "date".equals(tag)
                            || "integer".equals(tag) || "real".equals(tag) || "data".equals(tag)
                            || "true".equals(tag) || "false".equals(tag)) {

                        // nextText leaves the parser on this element's END_TAG, so the next() call
                        // moves past it and no END_TAG event for it is seen. Every value is
                        // therefore stored as a string: a boolean as "true" or "false", data as its
                        // base64 text. A value outside any container makes peek throw
                        // EmptyStackException.
                        value = pullParser.nextText();
                        if ("true".equals(tag) || "false".equals(tag)) {
                            value = tag;
                        }
                        // Exact class check rather than instanceof; every container built here is
                        // a plain HashMap or ArrayList, so the two give the same answer.
                        if (HashMap.class.equals(stack.peek().getClass())) {
                            HashMap dictmap = (HashMap) stack.peek();
                            dictmap.put(key, value);

                        } else if (ArrayList.class.equals(stack.peek()
                                .getClass())) {
                            ArrayList list = (ArrayList) stack.peek();
                            list.add(value);
                        }
                        value = "";

                    }

                    if ("key".equals(tag)) {
                        key = pullParser.nextText();

                    }
                    break;
                case XmlPullParser.END_TAG:

                    // 判断当前事件是否为标签元素结束事件
                    if ("plist".equals(tag)) {
                        System.out.println("解析完成" + System.currentTimeMillis());
                    }
                    if ("key".equals(tag)) {
                    }
                    if ("string".equals(tag) || "date".equals(tag)) {

                    }
                    if ("integer".equals(tag)) {
                    }
                    // Trace:
                    // <plist><dict><key>a</key><array><string>x</string></array></dict></plist>
                    // pops the list first, then the dict, so root ends as {a=[x]}.
                    if ("dict".equals(tag)) {
                        root = stack.pop();
                    }
                    if ("array".equals(tag)) {
                        root = stack.pop();

                    }

                    break;

            }
            event = pullParser.next(); // 进入下一个元素并触发相应事件
        }

        Log.d("hashMapFromPullPareser", inputStream.available() + "end" + root.toString());

        return root;
    }
}
