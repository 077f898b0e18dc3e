package com.fensatec.bridge;

/**
  *  负责sdk和webView的交互
  *
  */
public interface IGameBridge {

    /**
     * 向Js发送信息
     * @param notifyName 函数名称
     * @param extra  附加信息
     */
    void handlerSendJsNotify(String notifyName, String extra);

    /**
     * 接受到Js端发来的信息
     * @param notifyName 函数名称
     * @param extra   附加信息
     */
    void handlerReceiveJsNotify(String notifyName, String extra);

}
