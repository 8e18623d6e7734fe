package unnamed;

public interface ResultCallback {
    void success(Object result);
    void error(String code, String message, Object details);
}
