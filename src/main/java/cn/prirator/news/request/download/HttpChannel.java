/*
 * Names the HTTP libraries a manager can record as its transport.
 */
package cn.prirator.news.request.download;

public enum HttpChannel {
	APACHE_CLIENT,HTTP_URL_CONNECTION,VOLLEY;
}
