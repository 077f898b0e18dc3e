package com.fensatec.common.algorithm;

import android.content.pm.Signature;

import com.fensatec.common.log.FNLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Hex digest helpers for MD5 and SHA1. Every path returns null rather than throwing when the input
 * is empty or out of range, or when hashing fails.
 */
public class Encryption {

    //MD5编码方式
    private final static String HASH_TYPE_MD5 = "MD5";
    //SHA1编码方式
    private final static String HASH_TYPE_SHA1 = "SHA1";
    //十六进制字符数组
    private final static char HEX_CHARS[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
            'f' };

    /**
     * 将字节数组转换为十六进制字符串
     *
     * @param b 字节数组
     * @return 字节数组的十六进制字符串形式
     */
    private static String toHexString(byte[] b) {
        //判空
        if (b == null || b.length <= 0) {
            //空指针，直接返回空
            return null;
        }
        //字节数组长度
        int size = b.length;
        //创建动态字符串，并设置长度为字节数组长度的2倍
        StringBuilder sb = new StringBuilder(size * 2);
        // Each byte becomes two lowercase hex chars, high nibble first. The 0xf0 mask drops the
        // sign extension, so (byte)0xAB gives "ab".
        for (int i = 0; i < size; i++) {
            //数组当前成员值
            byte bi = b[i];
            //动态字符串第一个字符为 十六进制字符数组 高位
            sb.append(HEX_CHARS[(bi & 0xf0) >>> 4]);
            //动态字符串第二个字符为 十六进制字符数组 低位
            sb.append(HEX_CHARS[bi & 0xf]);
        }
        //转换为字符串
        return sb.toString();
    }

    /**
     * 监测输入
     *
     * @param b 被操作字节数组
     * @param offset 偏移
     * @param len 长度
     * @return 校验结果 true合法 false不合法
     */
    private static boolean checkInputs(byte b[], int offset, int len) {
        //判断输入的合法性，包括 字节数组是否为空、偏移量是否小于0、长度不能是0
        if (b == null || offset < 0 || len <= 0) {
            return false;
        }
        //监测字节数组大小
        int size = b.length;
        if (size <= 0) {
            return false;
        }
        //最大可寻址位置索引
        int maxIndex = size - 1;
        //偏移量超过了最大可寻址位置
        if (offset > maxIndex) {
            return false;
        }
        //起始寻址+寻址长度超过了最大可寻址位置
        if (offset + len - 1 > maxIndex) {
            // For example, with size 10, offset 8 and len 2, the last index read is 9, which is
            // accepted. With len 3 it would be 10, which is rejected.
            return false;
        }
        //以上皆不满足的情况下，传入的参数合法
        return true;
    }

    /**
     * 对字节数组进行加密
     *
     * @param beans 待加密的ByteBean类型数组
     * @return 入参beans经过hashType加密方式加密的字节数组
     */
    private static byte[] DIGEST(ByteBean[] beans, String hashType) {
        //判空
        if (beans == null || beans.length <= 0) {
            return null;
        }
        try {
            //获取加密实例对象
            MessageDigest messageDigest = MessageDigest.getInstance(hashType);
            //遍历Bean对象
            for (ByteBean bean : beans) {
                //字节数组
                byte[] b = bean.getBytes();
                //偏移量
                int offset = bean.getOffset();
                //长度
                int len = bean.getLen();
                //判断输入的合法性
                if (!checkInputs(b, offset, len)) {
                    // One invalid bean aborts the whole digest with null, so a hash over only some
                    // of the beans is never returned.
                    return null;
                }
                //更新内部摘要
                messageDigest.update(b, offset, len);
            }
            //完成哈希计算，包括填充
            //并将摘要重置
            return messageDigest.digest();
        } catch (Exception e) {
            // An unknown algorithm name lands here and the method yields null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加密字节数组
     *
     * @param b 字节数组
     * @param offset 偏移
     * @param len 长度
     * @return b经过hashType加密方式加密的字节数组
     */
    private static byte[] DIGEST(byte[] b, int offset, int len, String hashType) {
        //创建字节Bean列表数组
        ByteBean[] beans = new ByteBean[1];
        //实例化长度为1的字节Bean列表
        beans[0] = new ByteBean(b, offset, len);
        //调用加密方法
        return DIGEST(beans, hashType);
    }

    /**
     * 加密字节数组，并转为十六进制字符串
     *
     * @param b 字节数组
     * @param offset 偏移
     * @param len 长度
     * @return b经过hashType加密方式加密并转为十六进制字符串的字节数组
     */
    private static String DIGEST_HEX(byte[] b, int offset, int len, String hashType) {
        //加密调用
        byte[] bytes = DIGEST(b, offset, len, hashType);
        //加密后字节数组转十六进制字符串
        return toHexString(bytes);
    }

    /**
     * 加密ByteBean数组，并转为十六进制字符串
     *
     * @param beans 字节数组
     * @return beans经过hashType加密方式加密并转为十六进制字符串的字节数组
     */
    private static String DIGEST_HEX(ByteBean[] beans, String hashType) {
        //加密调用
        byte[] bytes = DIGEST(beans, hashType);
        //加密后字节数组转十六进制字符串
        return toHexString(bytes);
    }

    /**
     * 加密字符串，并转为十六进制字符串
     *
     * @param str 字符串
     * @return str字符串经过hashType加密方式加密并转为十六进制字符串
     */
    private static String DIGEST_HEX_String(String str, String hashType) {
        //判空
        if (str == null || "".equals(str)) {
            //如果字符串为空，返回null
            return null;
        }
        // An empty string has already returned null, so this only hashes non-empty text, encoded
        // as UTF-8.
        try {
            //字符串转为字节数组
            byte b[] = str.getBytes("utf-8");
            //调用加密方法，得到结果
            return DIGEST_HEX(b, 0, b.length, hashType);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加密字节数组，并转为十六进制字符串
     *
     * @param b 字节数组
     * @return b数组经过hashType加密方式加密并转为十六进制字符串
     */
    private static String DIGEST_HEX_ByteArray(byte[] b, String hashType) {
        // Null or empty arrays skip the digest and fall through to null.
        try {
            //如果数组不为空且长度大于0
            if (b != null && b.length > 0) {
                //调用加密方法，得到结果
                return DIGEST_HEX(b, 0, b.length, hashType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加密签名数组，并转为十六进制字符串
     *
     * @param rests 签名数组
     * @return rests数组经过hashType加密方式加密并转为十六进制字符串
     */
    private static String DIGEST_HEX_SignatureArray(Signature[] rests, String hashType) {
        if (rests == null || rests.length <= 0) {
            return null;
        }
        try {

            // All signatures feed a single digest in array order, so the result is one hash of
            // their concatenated bytes, not one hash per signature.
            ByteBean[] beans = new ByteBean[rests.length];
            for (int i = 0; i < beans.length; i++) {
                // A signature with an empty byte array gives len 0, which checkInputs rejects, so
                // the whole result becomes null.
                beans[i] = new ByteBean(rests[i].toByteArray());
            }

            return DIGEST_HEX(beans, hashType);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 加密文件，并转为十六进制字符串
     *
     * @param file 文件
     * @return file文件数据经过hashType加密方式加密并转为十六进制字符串
     */
    private static String DIGEST_HEX_File(File file, String hashType) {
        //判空并是否是文件
        if (!file.exists() || !file.isFile()) {
            //如果文件不存在或者不是文件，返回空
            return null;
        }
        //创建字节数据ByteBean的动态数组
        List<ByteBean> list = new ArrayList<ByteBean>();
        //读取的字节数据缓存区
        byte[] buffer = new byte[1024];
        //读取临时变量
        int temp = -1;
        // Chunks are only collected here and hashed after the loop, so the whole file stays in
        // memory until the digest is computed.
        try {
            //打开文件
            FileInputStream fileInputStream = new FileInputStream(file);
            //一次读取缓存区大小的数据
            while (true) {
                // read returns -1 at end of file and otherwise at least one byte for this
                // non-empty buffer, so every stored chunk has len of 1 or more.
                temp = fileInputStream.read(buffer);
                if (temp == -1) {
                    break;
                }
                FNLog.privateE("buffer -> " + new String(buffer));
                //缓存区会被下一次读取覆盖，需复制本次读取的数据
                ByteBean byteBean = new ByteBean(Arrays.copyOf(buffer, temp), 0, temp);
                list.add(byteBean);
            }
            //关闭文件流
            fileInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A read error discards the chunks already read and returns null.
            return null;
        }

        FNLog.privateE("list.size() -> " + list.size());
        // An empty file leaves the list empty, and DIGEST then returns null instead of a digest.
        ByteBean[] beans = new ByteBean[list.size()];
        beans = list.toArray(beans);
        return DIGEST_HEX(beans, hashType);
    }

    /**
     * 加密字节数组-MD5算法
     *
     * @param b 字节数组
     * @return b字节数组经过MD5算法加密并转为十六进制字符串
     */
    public static String encodeMD5(byte[] b) {
        // Null or empty input returns null.
        return DIGEST_HEX_ByteArray(b, HASH_TYPE_MD5);
    }

    /**
     * 加密字符串-MD5算法
     *
     * @param str 字符串
     * @return str字符串经过MD5算法加密并转为十六进制字符串
     */
    public static String encodeMD5(String str) {
        return DIGEST_HEX_String(str, HASH_TYPE_MD5);
    }

    /**
     * 加密签名数组-MD5算法
     *
     * @param rests 签名
     * @return rests签名数组经过MD5算法加密
     */
    public static String encodeMD5(Signature[] rests) {
        return DIGEST_HEX_SignatureArray(rests, HASH_TYPE_MD5);
    }

    /**
     * 加密文件-MD5算法
     *
     * @param file 文件
     * @return file文件数据经过MD5加密方式加密并转为十六进制字符串
     */
    public static String encodeMD5(File file) {
        // A missing path or a directory returns null. A null file throws at file.exists(), outside
        // any try.
        return DIGEST_HEX_File(file, HASH_TYPE_MD5);
    }

    /**
     * 加密字节数组-SHA1算法
     *
     * @param b 字节数组
     * @return b数组经过SHA1算法加密并转为十六进制字符串
     */
    public static String encodeSHA1(byte[] b) {
        return DIGEST_HEX_ByteArray(b, HASH_TYPE_SHA1);
    }

    /**
     * 加密字符串-SHA1算法
     *
     * @param str 字符串
     * @return str字符串遵循SHA1加密方式加密并转为十六进制字符串
     */
    public static String encodeSHA1(String str) {
        return DIGEST_HEX_String(str, HASH_TYPE_SHA1);
    }

    /**
     * 加密签名数组-SHA1算法
     *
     * @param rests 签名数组
     * @return rests签名数组经过SHA1算法加密
     */
    public static String encodeSHA1(Signature[] rests) {
        return DIGEST_HEX_SignatureArray(rests, HASH_TYPE_SHA1);
    }

    /**
     * 加密文件-SHA1算法
     *
     * @param file 文件
     * @return file文件数据经过SHA1加密方式加密并转为十六进制字符串
     */
    public static String encodeSHA1(File file) {
        return DIGEST_HEX_File(file, HASH_TYPE_SHA1);
    }

    /**
     * 字节Bean
     */
    private static class ByteBean {
        //字节数组
        private byte[] bytes;
        //偏移
        private int offset;

        //长度
        private int len;

        /**
         * Keeps a reference to bytes, not a copy, so the array must not be overwritten before the
         * digest runs.
         */
        public ByteBean(byte[] bytes, int offset, int len) {
            this.bytes = bytes;
            this.offset = offset;
            this.len = len;
        }

        /**
         * Covers the whole array. An empty array gives len 0, which checkInputs rejects.
         */
        public ByteBean(byte[] bytes) {
            this.bytes = bytes;
            this.offset = 0;
            this.len = bytes.length;
        }

        public byte[] getBytes() {
            return bytes;
        }

        public int getOffset() {
            return offset;
        }

        public int getLen() {
            return len;
        }
    }
}
