package cn.zaldarix.app.http;

/**
 * For paths that answer without the envelope: onSuccess gets the reply body as it came.
 */
public class ApiJsonCallback extends ApiCallback {
}
