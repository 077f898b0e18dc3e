/*
 * Groups fixed server error codes that account-binding code compares against, nested by feature
 * under Bind.
 */
package com.fensatec.liboversea.constant;

public class Constants {

    public static final class Bind {

        /**
         * 已经绑定过，不是新用户账号返回的错误码
         */
        public static final String ALREADY_LINKED_CODE = "110127";

        /**
         * 关联失败
         */
        public static final String LINKED_FAILED_CODE = "110128";
    }
}
