/*
 * Static helpers for the SDK: MD5/SHA1 hex digests, AES encryption keyed from a salted seed, a
 * size-capped file cache in a TGSDKCache folder under the SDK instance's cacheDir, conditional
 * logging, and small conversions. encrypt and decrypt both call prepareKey first, which fills the
 * shared static key, IV and seed fields that the cipher then reads. The cache methods all resolve
 * their folder through localCachePath, which creates it on demand, so callers need no setup step.
 * Most methods read TGSDK.getInstance() or TGSDK.getSDKConfig.
 */
package com.ixderia.sgsdk.tgsdklib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;

import com.tencent.bugly.tgsdk.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class TGSDKUtil {
    /**
     * Derived key and IV as 16-character hex strings; empty until prepareKey first runs.
     */
    private static String aesKey = "";
    private static String aesIv = "";
    /**
     * Seed that aesKey and aesIv were last derived from, compared by prepareKey to skip
     * re-hashing.
     */
    private static String aesKeySeed = null;
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    /**
     * Appended to every key seed before hashing, so the same seed always yields the same key and
     * IV.
     */
    private static char[] keySalt = "SALT_PLACEHOLDER".toCharArray();

    public static String MD5(String s) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, and a null argument throws before the
            // try can catch it.
            messageDigest.update(s.getBytes());
            // Null is returned only when the algorithm is unavailable; otherwise the result is 32
            // lowercase hex characters for MD5 and 40 for SHA1.
            return toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String SHA1(String s) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("SHA1");
            messageDigest.update(s.getBytes());
            return toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String toHex(byte[] bytes) {
        final StringBuilder ret = new StringBuilder(bytes.length << 1);
        for (byte b : bytes) {
            // The mask undoes sign extension: for byte 0xAB (-85), b >> 4 is negative, but & 0x0f
            // leaves 0xA, giving 'a', then the low nibble gives 'b'.
            ret.append(HEX_DIGITS[(b >> 4) & 0x0f]);
            ret.append(HEX_DIGITS[b & 0x0f]);
        }
        return ret.toString();
    }

    /**
     * 清理TGSDK的文件缓存
     */
    public static void cleanTGSDKCache() {
        long tgSDKCacheSize = 0;
        File tgsdkCacheDir = new File(localCachePath());
        // Default cap of 20 MiB (20971520 bytes); a numeric CacheSizeLimit config value in bytes
        // replaces it, and an unparsable one keeps the default.
        long limit = 20 * 1024 * 1024;

        if (tgsdkCacheDir.exists()) {
            File[] listFiles = tgsdkCacheDir.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                for (File file : listFiles) {
                    // Only regular files directly in the folder count toward the size; subfolders
                    // are not measured.
                    if (file.isFile()) {
                        tgSDKCacheSize += file.length();
                    }
                }
            }

            TGSDKUtil.debug("TGSDK Cache Size : " + String.valueOf(tgSDKCacheSize/1024) + " KB");

            String limitSize = TGSDK.getSDKConfig("CacheSizeLimit");
            if (limitSize != null && limitSize.length() > 0) {
                try {
                    limit = Long.parseLong(limitSize);
                } catch (NumberFormatException e) {
                }
            }

            // The cache is cleared all at once rather than trimmed; for example 25 MiB of files
            // (logged as 25600 KB) exceeds the default cap and triggers deletion.
            if (tgSDKCacheSize >= limit) {
                // 非空目录无法直接删除，先删除其中的文件
                if (listFiles != null) {
                    for (File file : listFiles) {
                        file.delete();
                    }
                }
                tgsdkCacheDir.delete();
                // Recreates the emptied cache folder, since localCachePath calls mkdirs when the
                // folder is missing.
                localCachePath();
            }
        }
    }

    public static void debug(String message) {
        // Output appears only when the instance is in a debug environment or has logging enabled.
        if (TGSDK.getInstance().debugEnv || TGSDK.getInstance().enableLog) {
            Log.d("TGSDK", message);
        }
    }



    /** Derives the AES key and IV from keySeed, unless they were last derived from the same seed. */
    private static void prepareKey(String keySeed) {
        if (TextUtils.isEmpty(aesKey) || TextUtils.isEmpty(aesIv) || !TextUtils.equals(keySeed, aesKeySeed)) {
            // String.valueOf on the char array yields the salt text; a null seed concatenates as
            // "null". The 32-character MD5 hex is split so the first 16 characters' bytes form an
            // AES-128 key and the last 16 the IV.
            String hashSalted = MD5(keySeed + String.valueOf(keySalt));
            aesKey = hashSalted.substring(0, 16);
            aesIv = hashSalted.substring(16, 32);
            aesKeySeed = keySeed;
        }
    }

    /**
     * AES解密
     *
     * @param base64encrypted Base64编码的密文
     * @param keySeed 用于生成密钥的种子
     * @return 明文，失败时返回空字符串
     */
    public static String decrypt(String base64encrypted, String keySeed) {
        // prepareKey runs outside the try, so any exception it throws reaches the caller instead
        // of producing an empty result.
        prepareKey(keySeed);
        String decrypt = "";
        try {
            // CFB8 works byte by byte, so no padding is needed and the plaintext has exactly as
            // many bytes as the decoded ciphertext.
            Cipher cipher = Cipher.getInstance("AES/CFB8/NoPadding");

            // Malformed Base64 throws IllegalArgumentException, which is caught below and yields
            // the empty string.
            byte[] dataBytes = Base64.decode(base64encrypted, Base64.DEFAULT);

            SecretKeySpec keySpec = new SecretKeySpec(aesKey.getBytes(), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(aesIv.getBytes());

            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            byte[] decodedBytes = cipher.doFinal(dataBytes);

            decrypt = new String(decodedBytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return decrypt;
    }

    public static int dp2px(Context context, float dipValue) {
        // The float result is truncated toward zero: 10dp at density 1.5 gives 15, while 0.5dp at
        // density 1.5 gives 0.75 and so 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    /**
     * AES加密
     *
     * @param plaintext 明文
     * @param keySeed 用于生成密钥的种子
     * @return Base64编码的密文，失败时返回空字符串
     */
    public static String encrypt(String plaintext, String keySeed) {
        prepareKey(keySeed);
        String encrypt = "";
        try {
            Cipher cipher = Cipher.getInstance("AES/CFB8/NoPadding");

            byte[] dataBytes = plaintext.getBytes();

            SecretKeySpec keySpec = new SecretKeySpec(aesKey.getBytes(), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(aesIv.getBytes());

            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] encryptedBytes = cipher.doFinal(dataBytes);

            // Base64.DEFAULT wraps lines at 76 characters and ends with a newline; decrypt accepts
            // this form because it decodes with the same flag.
            encrypt = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return encrypt;
    }

    public static long getNowTimestamp() {
        // 按GMT时区取当前时间，单位为秒
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        long timeInMillis = calendar.getTimeInMillis();
        // Integer division truncates milliseconds, so 1500 ms becomes 1 second. Epoch milliseconds
        // do not depend on the calendar's time zone.
        return (timeInMillis / 1000);
    }

    /**
     * 获取Url的MD5值
     */
    public static String hashURL(String url) {
        return MD5(url);
    }

    public static String localCachePath() {
        return localCachePath(null);
    }

    /**
     * 返回本地缓存地址，目录不存在时创建。
     *
     * @param subDir 缓存子目录
     * @return file cache directory
     */
    public static String localCachePath(String subDir) {
        File cacheFile;
        if (subDir != null && subDir.length() > 0) {
            cacheFile = new File(TGSDK.getInstance().cacheDir + "/TGSDKCache/" + subDir);
        } else {
            cacheFile = new File(TGSDK.getInstance().cacheDir + "/TGSDKCache");
        }

        if (!cacheFile.exists()) {
            // The mkdirs result is not checked, so the path is returned even when the folder could
            // not be created.
            cacheFile.mkdirs();
        }
        return cacheFile.getAbsolutePath();
    }

    /**
     * 从Map将数据转换成json结构
     */
    public static String mapToJson(Map map) {
        JSONObject jsonObject = new JSONObject();

        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;

            String key;
            Object value;

            // Keys are stringified, so a null key becomes "null" and keys such as 1 and "1"
            // collide, the one iterated later winning.
            key = String.valueOf(entry.getKey());
            value = entry.getValue();

            try {
                // Android's JSONObject drops the key when the value is null; a value put rejects,
                // such as a NaN double, throws JSONException and that entry is skipped.
                jsonObject.put(key, value);
            } catch (JSONException e) {
            }
        }

        return jsonObject.toString();
    }

    /**
     * 如果没有设置disableBugly，则上报tobugly
     */
    public static void postCatchedExceptionToBugly(Throwable throwable) {
        // Any non-null value for disableBugly, even "false", turns reporting off.
        if (TGSDK.getSDKConfig("disableBugly") == null) {
            CrashReport.postCatchedException(throwable);
        }
    }


    public static String readFromTGCache(String fileName) {
        String content = null;
        BufferedReader bufferedReader = null;
        try {
            String cacheDir = localCachePath();
            File file = new File(cacheDir, fileName);
            StringBuilder cmdOut = new StringBuilder();
            bufferedReader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = bufferedReader. readLine()) != null) {
                cmdOut.append(line);
                // Every line, including the last, gets a newline, so CRLF endings become LF and
                // non-empty content always ends with a newline; an empty file gives "".
                cmdOut.append("\n");
            }
            content = cmdOut.toString();
            TGSDKUtil.debug("Read from " + file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            // A missing or unreadable file yields null rather than an empty string, letting
            // callers tell "absent" from "empty".
            content = null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

    public static void warning(String message) {
        String m = "\n" +
                "********  TGSDK Warning!!!  ********\n" +
                "**  " + message + "\n" +
                "************************************\n";
        // Unlike debug, this logs regardless of the debug and logging flags.
        Log.w("TGSDK", m);
    }

    public static void writeToTGCache(String fileName, String content) {
        OutputStream fileOutputStream = null;
        try {
            String cacheDir = localCachePath();
            File file = new File(cacheDir, fileName);
            file.createNewFile();
            // FileOutputStream truncates any existing file, so each write replaces the previous
            // content entirely.
            fileOutputStream = new FileOutputStream(file);
            // A null content throws here and is only printed; content read back through
            // readFromTGCache gains a trailing newline.
            fileOutputStream.write(content.getBytes());
            fileOutputStream.flush();

            TGSDKUtil.debug("Write to " + file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
