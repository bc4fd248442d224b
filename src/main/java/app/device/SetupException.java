package app.device;

/** 设备准备失败；消息直接显示给用户。 */
public final class SetupException extends Exception {
    public SetupException(String message) {
        super(message);
    }
}
