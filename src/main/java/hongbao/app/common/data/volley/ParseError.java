package hongbao.app.common.data.volley;

/**
 * The reply could not be read.
 */
public class ParseError extends VolleyError {

    public ParseError() {
        super("数据格式错误");
    }

    public ParseError(Throwable cause) {
        super("数据格式错误", cause);
    }
}
