package http;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Both checks return without throwing, and no issuers are listed.
 */
class TrustAllManager implements X509TrustManager
{

	@Override
	public void checkClientTrusted(X509Certificate[] certs, String authType) { }

	@Override
	public void checkServerTrusted(X509Certificate[] certs, String authType) { }

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}

}
