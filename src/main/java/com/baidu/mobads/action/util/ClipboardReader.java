/*
 * Looks through the primary clip for a token that follows a fixed marker string and stores the
 * result through PreferenceStore. readClipboard scans the clip items in order, trying each item's
 * HTML text before its plain text, and stops at the first non-empty token. extractClipText does
 * the cutting.
 */
package com.baidu.mobads.action.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * 负责读取百度业务的剪切板数据
 */
public class ClipboardReader {

    /**
     * 截取QcvMF1_标识之后、第一个分隔符之前的口令
     */
    private static String extractClipText(String content) {
        // Stays "" when the marker is absent; only the first occurrence of the marker is used.
        String result = "";
        String baiduIdPrefix = "QcvMF1_";
        if (content.contains(baiduIdPrefix)) {
            result = content.substring(content.indexOf(baiduIdPrefix) + baiduIdPrefix.length());
            if (!TextUtils.isEmpty(result)) {
                // -1 means no delimiter has been seen yet; each check below keeps the smallest
                // index found among the quote, angle bracket, slash and space.
                int firstIndex = -1;
                // 计算第一个最小的分隔符
                int index;
                index = result.indexOf("\"");
                if (index != -1) {
                    firstIndex = index;
                }
                index = result.indexOf("<");
                if (index != -1 && (firstIndex == -1 || index < firstIndex)) {
                    firstIndex = index;
                }
                index = result.indexOf("/");
                if (index != -1 && (firstIndex == -1 || index < firstIndex)) {
                    firstIndex = index;
                }
                index = result.indexOf(" ");
                if (index != -1 && (firstIndex == -1 || index < firstIndex)) {
                    firstIndex = index;
                }
                // Example: if the text after the marker is "ab12/cd ef", the slash at 4 beats the
                // space at 7, giving "ab12"; with no delimiter the whole remainder is kept.
                if (firstIndex != -1) {
                    result = result.substring(0, firstIndex);
                }
                // 只取前面128位，以防CLIPBOARD里面有大量无用信息
                if (result.length() > 128) {
                    result = result.substring(0, 128);
                }
            }
        }
        return result;
    }

    /**
     * 读取用户的剪切板数据并保存口令
     */
    public static void readClipboard(Context context) {
        String result = "";
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            boolean hasPrimaryClip = clipboard.hasPrimaryClip();
            ClipData data = clipboard.getPrimaryClip();
            if (hasPrimaryClip && data != null) {
                // The loop condition stops at the first item that yields a non-empty token, so
                // later items are not read.
                for (int i = 0; i < data.getItemCount() && TextUtils.isEmpty(result); i++) {
                    ClipData.Item item = data.getItemAt(i);
                    String html = item.getHtmlText();
                    if (!TextUtils.isEmpty(html)) {
                        result = extractClipText(html);
                    }
                    if (TextUtils.isEmpty(result)) {
                        CharSequence text = item.getText();
                        if (!TextUtils.isEmpty(text)) {
                            result = extractClipText(text.toString());
                        }
                    }
                }
            }
        }
        // The result is saved even when empty, so an earlier token is overwritten with "". The key
        // then exists, which makes hasBaiduId return true.
        PreferenceStore.setBaiduId(context, result);
    }

}
