/*
 * Turns emoticon codes in text into inline images. loadMap and getHeadMap read the asset
 * biaoqing.xml through parseXML into Head entries, kept in the static parseXML, and build a map
 * from each code to a drawable name. The map overload of getExpressionString then finds codes with
 * a regex, resolves the drawable by reflection on R.drawable, and covers each code with an
 * ImageSpan. The other overload skips the map and uses the matched text itself as the field name.
 */
package com.pridenix.lntv.widget.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;

import com.pridenix.lntv.R;
import com.pridenix.lntv.beans.Head;
import com.pridenix.lntv.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 表情转化工具类
 *
 */
public class ExpressionUtil {

    /**
     * Matches a bracketed pair of Chinese characters or of ASCII letters, such as "[AB]"; callers
     * pass it in as the pattern text.
     */
    public static String zhengze = "\\[[\u4e00-\u9fa5]{2}\\]|\\[[A-Za-z]{2}\\]";
    /**
     * Replaced by getHeadMap on each call.
     */
    private static HashMap<String, String> maps;
    /**
     * Shared by loadMap, getHeadMap and their callers; each successful read replaces it, and a
     * failed read leaves the earlier value in place.
     */
    public static ArrayList<Head> parseXML;



    /**
     * 对spanableString进行正则判断，如果符合要求，则以表情图片代替
     */
    public static void dealExpression(Context context,
                                      SpannableString spannableString, Pattern patten, int start)
            throws SecurityException, NoSuchFieldException,
            NumberFormatException, IllegalArgumentException,
            IllegalAccessException {
        // Spans one match per call: matches before start are skipped, the first later match gets
        // an image, and a recursive call from its end handles the rest before break stops this
        // loop. For "[AB]x[CD]" the first call covers 0 to 4; the nested call with start 4 skips
        // the match at 0 and covers 5 to 9; 9 equals the length, so it stops.
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            if (matcher.start() < start) {
                continue;
            }
            // A missing field or unreadable value throws out of the whole recursion, so spans set
            // before it stay and later codes remain text.
            Field field = R.drawable.class.getDeclaredField(key);
            int resId = Integer.parseInt(field.get(null).toString());
            if (resId != 0) {// 资源id为0表示无效
                Bitmap bitmap = BitmapFactory.decodeResource(
                        context.getResources(), resId);
                ImageSpan imageSpan = new ImageSpan(bitmap);
                // 通过图片资源id来得到bitmap，用一个ImageSpan来包装
                int end = matcher.start() + key.length();
                // 计算该图片名字的长度，也就是要替换的字符串的长度
                spannableString.setSpan(imageSpan, matcher.start(), end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // 将该图片替换字符串中规定的位置中
                if (end < spannableString.length()) {
                    // 如果整个字符串还未验证完，则继续。。
                    dealExpression(context, spannableString, patten, end);
                }
                break;
            }
        }
    }

    /**
     * 得到一个SpanableString对象，通过传入的字符串,并进行正则判断
     */
    public static SpannableString getExpressionString(Context context,
                                                      String str, String zhengze) {
        SpannableString spannableString = new SpannableString(str);
        // CASE_INSENSITIVE lets "[ab]" match the ASCII branch as well as "[AB]".
        Pattern sinaPatten = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
        try {
            dealExpression(context, spannableString, sinaPatten, 0);
        } catch (Exception e) {
            Log.e("dealExpression", e.getMessage());
        }
        return spannableString;
    }

    public static HashMap<String, String> loadMap(Context context) {
        // Later entries with a name already seen replace the earlier value.
        HashMap<String, String> maps = new HashMap<String, String>();
        try {
            InputStream im = context.getResources().getAssets()
                    .open("biaoqing.xml");
            try {
                parseXML = parseXML(im);
            } finally {
                im.close();
            }
            System.out.println("长度" + parseXML.size());
        } catch (IOException e) {
            System.out.println("读取失败");
            e.printStackTrace();
        }
        for (int i = 0; i < parseXML.size(); i++) {
            maps.put(parseXML.get(i).getName(), parseXML.get(i).getValue());
        }
        return maps;
    }


    public static ArrayList<Head> parseXML(InputStream is) {
        // Stays null until START_DOCUMENT is seen, so a parse error before that returns null;
        // later errors return the entries read so far.
        ArrayList<Head> heads = null;
        Head head = null;
        try {
            // 步骤1：获取pull解析器的工厂实例
            XmlPullParserFactory factory = XmlPullParserFactory
                    .newInstance();
            // 步骤2：获取XmlPullParser对象
            XmlPullParser parser = factory.newPullParser();
            // 步骤3：设置pull解析器的解析输入参数
            parser.setInput(is, "UTF-8");
            // 步骤4：解析
            // getEventType():返回解析器当前的事件

            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {// 当没有到达解析末尾的时候,也就是文档的结束时间
                String tagName = null;
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        // 开始读取xml文件
                        heads = new ArrayList<Head>();
                        break;
                    case XmlPullParser.START_TAG:
                        // 根据标签名获取标签文本内容
                        tagName = parser.getName();
                        if ("dict".equals(tagName)) {
                            // 当读取到<dict>标签的时候,读取标签中的内容
                            head = new Head();
                            // The first attribute of each dict element is the code and its text is
                            // the drawable name; nextText leaves the parser on the end tag, so the
                            // next() below moves past it.
                            head.setName(parser.getAttributeValue(0));// 设置表情名
                            head.setValue(parser.nextText());// 设置表情值
                            heads.add(head);
                        }
                        break;

                }
                // 手动进行跳转
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 返回装着所有Head对象的List集合对象
        return heads;

    }

    public static SpannableString getExpressionString(Context context,
                                                      String str, String zhengze,Map<String,String> maps) {
        SpannableString spannableString = new SpannableString(str);
        Pattern sinaPatten = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
        try {
            // Exceptions are dropped, so the caller gets the text with whatever spans were set
            // before the failure.
            dealExpression(context, spannableString, sinaPatten, 0,maps);
        } catch (Exception e) {
            // 解析失败时返回未替换的文本
        }
        return spannableString;
    }

    public static void dealExpression(Context context,
                                      SpannableString spannableString, Pattern patten, int start,Map<String,String> maps)
            throws SecurityException, NoSuchFieldException,
            NumberFormatException, IllegalArgumentException,
            IllegalAccessException {
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            // Upper-casing lets "[ab]" find the key "[AB]", so the map must hold upper-case keys;
            // for these codes the length, and so end, stays the same.
            key=key.toUpperCase();

            if (matcher.start() < start) {
                continue;
            }
            int end = matcher.start() + key.length();
            // Codes absent from the map stay as text and scanning resumes after them.
            if (maps.get(key)!= null){
                Field field = R.drawable.class.getDeclaredField(maps.get(key));
                int resId = Integer.parseInt(field.get(null).toString());

                // A zero resource id ends processing, since nothing recurses and break follows.
                if (resId != 0) {
                    Drawable drawable = context.getResources().getDrawable(resId);
                    LogUtil.i("表情id--------------"+resId);
                    // An ImageSpan built from a Drawable draws within the Drawable's bounds, so
                    // they are set to its intrinsic size.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                    ImageSpan imageSpan = new ImageSpan(drawable);
                    spannableString.setSpan(imageSpan, matcher.start(), end,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    if (end < spannableString.length()) {
                        // 如果整个字符串还未验证完，则继续。。
                        dealExpression(context, spannableString, patten, end, maps);
                    }
                }
            } else {
                // 如果整个字符串还未验证完，则继续。。
                if (end < spannableString.length()) {
                    dealExpression(context, spannableString, patten, end, maps);
                }
            }
            break;
        }
    }

    public static Map<String, String> getHeadMap(Context context) {
        // Replaces the static map on each call, then fills it the same way loadMap does.
        maps = new HashMap<>();
        try {
            InputStream im = context.getResources().getAssets()
                    .open("biaoqing.xml");
            try {
                ExpressionUtil.parseXML = ExpressionUtil.parseXML(im);
            } finally {
                im.close();
            }
            System.out.println("长度" + ExpressionUtil.parseXML.size());
        } catch (IOException e) {
            System.out.println("读取失败");
            e.printStackTrace();
        }
        for (int i = 0; i < ExpressionUtil.parseXML.size(); i++) {
            maps.put(parseXML.get(i).getName(), parseXML.get(i).getValue());
        }
        return maps;
    }


}
