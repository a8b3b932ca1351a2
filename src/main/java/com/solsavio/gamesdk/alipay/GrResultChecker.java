/*
 * Checks the signature in a payment result string. checkSign extracts the result section and
 * splits it into the signed text and the sign_type and sign values. It then verifies the signature
 * with SHA1withRSA against the bundled public key and maps the outcome to one of the three codes.
 */
package com.solsavio.gamesdk.alipay;

import android.util.Base64;

import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.utils.LogUtil;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 支付宝支付结果验签
 * 结果串: resultStatus={..};memo={..};result={...&sign_type="RSA"&sign="..."}
 */
public class GrResultChecker {
    private static final int RESULT_INVALID_PARAM = 0;
    private static final int RESULT_CHECK_SIGN_FAILED = 1;
    private static final int RESULT_CHECK_SIGN_SUCCEED = 2;

    private String content;

    public GrResultChecker(String content) {
        this.content = content;
    }

    /**
     * @return 0 参数无法解析, 1 验签失败, 2 验签通过
     */
    public int checkSign() {
        int retVal = RESULT_CHECK_SIGN_SUCCEED;
        try {
            String result = getValue(content, ";", "result");
            // Drops the surrounding braces, so {a=1&sign="x"} becomes a=1&sign="x".
            result = result.substring(1, result.length() - 1);
            // 待签名数据
            String signContent = result.substring(0, result.indexOf("&sign_type="));
            String signType = getValue(result, "&", "sign_type").replace("\"", "");
            String sign = getValue(result, "&", "sign").replace("\"", "");
            // The type is tested first, so a non-RSA type fails without any key work.
            if (!signType.equalsIgnoreCase("RSA") || !doCheck(signContent, sign, Constants.RSA_ALIPAY_PUBLIC)) {
                retVal = RESULT_CHECK_SIGN_FAILED;
            }
        } catch (Exception e) {
            LogUtil.e("alipay checkSign:" + e);
            retVal = RESULT_INVALID_PARAM;
        }
        return retVal;
    }

    /**
     * 取 key=value 串中 key 的值
     */
    private static String getValue(String src, String split, String key) {
        for (String item : src.split(split)) {
            int index = item.indexOf('=');
            // Only the first = splits, so a value may itself contain =, as base64 signatures do;
            // index > 0 skips items that have no key.
            if (index > 0 && item.substring(0, index).equals(key)) {
                return item.substring(index + 1);
            }
        }
        throw new IllegalArgumentException("no " + key);
    }

    /**
     * Returns false on any exception, so a malformed key or signature gives code 1 rather than 0.
     */
    private static boolean doCheck(String content, String sign, String publicKey) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(pubKey);
            signature.update(content.getBytes("utf-8"));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            LogUtil.e("alipay doCheck:" + e);
            return false;
        }
    }
}
