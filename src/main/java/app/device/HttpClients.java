package app.device;

/** 全应用共用的一个 HTTP 客户端。 */
public final class HttpClients {
    private static final O1.w_2 CLIENT = new O1.w_2();

    public static O1.w_2 get() {
        return CLIENT;
    }
}
