package com.talviren.ttzclib.entity.http;

/**
 * The lottery server's envelope: the same shape as ssczlib's, which holds the fields (code 200 is success here).
 */
public class HttpRootResult<T> extends com.talviren.ssczlib.entity.HttpRootResult<T> {
}
