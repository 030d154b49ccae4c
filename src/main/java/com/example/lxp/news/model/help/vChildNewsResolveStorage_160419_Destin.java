/*
 * Parses one news plist into a map and copies its known keys into a single record, then saves that
 * record. The flag chooses between the Chinese and the English news table. Values are cast
 * straight to String or ArrayList, so a key holding another type throws before anything is saved.
 */
package com.example.lxp.news.model.help;

import com.example.lxp.news.model.NewsContent.NewsContent_en_Database_160419_Destin;
import com.example.lxp.news.model.NewsContent.NewsContent_zh_Hans_Database_160419_Destin;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
解析一条新闻的plist，
根据是否为中文分别存入两张不同的表
*/
public class vChildNewsResolveStorage_160419_Destin {
    public void ResolvePlist(InputStream file, boolean IsChinese)//文件,是不是中文
    {
        // A value for sPublishedTime parses only if it matches exactly this pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        HashMap<String, Object> parser = new HashMap<String, Object>();
        // If parsing throws, or the root is a list and the cast fails, nothing is saved.
        try {
            parser =
                    (HashMap<String, Object>) new hmAllPullParsePlist_160419_Destin().hashMapFromPullPareser(file);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (IsChinese)
        {
            NewsContent_zh_Hans_Database_160419_Destin zhen = new NewsContent_zh_Hans_Database_160419_Destin();
            // Keys outside the cases below are ignored; a missing key leaves that field unset, and
            // the row is still saved.
            for (Map.Entry<String, Object> entry : parser.entrySet()) {
                switch (entry.getKey()) {
                    case "sId":
                        zhen.setsId((String) entry.getValue());
                        break;
                    case "sTitle":
                        zhen.setsTitle((String) entry.getValue());
                        break;
                    case "sAuthor":
                        zhen.setsAuthor((String) entry.getValue());
                        break;
                    case "sPublishedTime":
                        try {
                            // A parse failure is printed and skipped, leaving the time unset
                            // rather than stopping the save.
                            zhen.setsTime(sdf.parse((String) entry.getValue()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "sSummary10":
                        // The sSummary10 text becomes the stored body text.
                        zhen.setsBodyText((String) entry.getValue());
                        break;
                    case "arNewsbox":
                        // If arNewsbox holds a dict, this cast throws ClassCastException and the
                        // exception leaves the method.
                        ArrayList arNewsbox0 = (ArrayList) entry.getValue();
                        // Joins the items with a space before each one, so ["a", "b"] gives " a b"
                        // with a leading space, and an empty list gives an empty string.
                        String arNewsbox_a = new String();
                        for (int i = 0; i < arNewsbox0.size(); i++) {
                            arNewsbox_a = arNewsbox_a + " " + arNewsbox0.get(i);
                        }
                        zhen.setArNewsbox(arNewsbox_a);
                        break;
                }
            }
            // Saves one new row per call; nothing here looks up an existing sId.
            zhen.save();
        } else {
            // Same key mapping as the Chinese branch, written to the English table instead.
            NewsContent_en_Database_160419_Destin zhen = new NewsContent_en_Database_160419_Destin();
            for (Map.Entry<String, Object> entry : parser.entrySet()) {
                switch (entry.getKey()) {
                    case "sId":
                        zhen.setsId((String) entry.getValue());
                        break;
                    case "sTitle":
                        zhen.setsTitle((String) entry.getValue());
                        break;
                    case "sAuthor":
                        zhen.setsAuthor((String) entry.getValue());
                        break;
                    case "sPublishedTime":
                        try {
                            zhen.setsTime(sdf.parse((String) entry.getValue()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "sSummary10":
                        zhen.setsBodyText((String) entry.getValue());
                        break;
                    case "arNewsbox":
                        ArrayList arNewsbox0 = (ArrayList) entry.getValue();
                        String arNewsbox_a = new String();
                        for (int i = 0; i < arNewsbox0.size(); i++) {
                            arNewsbox_a = arNewsbox_a + " " + arNewsbox0.get(i);
                        }
                        zhen.setArNewsbox(arNewsbox_a);
                        break;

                }
            }
            zhen.save();
        }
    }
}
