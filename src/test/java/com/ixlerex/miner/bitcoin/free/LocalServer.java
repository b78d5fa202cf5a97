/*
 * Created once per test class. The constructor makes a self-signed key for one host and installs
 * it as the default HTTPS socket factory. It then opens a loopback socket on a free port, points
 * both proxy properties at it and starts a daemon thread that handles one connection at a time. A
 * test calls answer before it triggers a request; the serving thread then writes that canned
 * response and adds the requested URL to requests.
 */
package com.ixlerex.miner.bitcoin.free;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

// The web services for the tests: set as the JVM's HTTP and HTTPS proxy, this local server answers every request
// with the test's own status and body; it ends HTTPS tunnels with a key that keytool makes for tlsHost, which
// HttpsURLConnection is set to trust. The real hosts are never reached.
class LocalServer {
	
	/**
	 * Written by the serving thread and read by the test thread, hence a concurrent list; answer
	 * clears it.
	 */
	final List<String> requests = new CopyOnWriteArrayList<>();
	private final ServerSocket server;
	private final SSLContext tls;
	/**
	 * Volatile so that the serving thread sees a response set by the test thread.
	 */
	private volatile String answer;
	
	LocalServer(String tlsHost) throws Exception {
		File store = new File(System.getProperty("java.io.tmpdir"), "local-" + System.nanoTime() + ".p12");
		// waitFor blocks until keytool has written the store, which is then loaded with the same
		// password.
		new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", store.getPath(), "-storepass", "secret",
				"-keyalg", "RSA", "-dname", "CN=" + tlsHost, "-ext", "san=dns:" + tlsHost).inheritIO().start().waitFor();
		store.deleteOnExit();
		KeyStore keys = KeyStore.getInstance(store, "secret".toCharArray());
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, "secret".toCharArray());
		TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// The same store also serves as trust material, so clients accept the self-signed
		// certificate.
		trustManagers.init(keys);
		tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		// Port 0 lets the system choose a free port, and the socket is bound to loopback only.
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		for (String scheme : new String[] {"http", "https"}) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", String.valueOf(server.getLocalPort()));
		}
		Thread serving = new Thread(this::serve);
		serving.setDaemon(true);
		serving.start();
	}
	
	void answer(int status, String body) {
		requests.clear();
		// Content-Length counts UTF-8 bytes rather than characters, and Connection: close lets the
		// client read until the socket ends.
		answer = "HTTP/1.1 " + status + " Answer\r\nContent-Type: application/json\r\nContent-Length: "
				+ body.getBytes(StandardCharsets.UTF_8).length + "\r\nConnection: close\r\n\r\n" + body;
	}
	
	private void serve() {
		while (true) {
			try (Socket socket = server.accept()) {
				String[] request = requestLine(socket.getInputStream()).split(" ");
				String url = request[1];
				Socket answering = socket;
				// Through a proxy, HTTPS begins with CONNECT host:443, while a plain HTTP request
				// line already carries the full URL.
				if (request[0].equals("CONNECT")) {
					socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.UTF_8));
					String host = url.split(":")[0];
					// Wraps the accepted socket in server mode; the TLS handshake runs when the
					// inner request line is first read.
					SSLSocket tunnel = (SSLSocket) tls.getSocketFactory().createSocket(socket, host, 443, true);
					tunnel.setUseClientMode(false);
					url = "https://" + host + requestLine(tunnel.getInputStream()).split(" ")[1];
					answering = tunnel;
				}
				OutputStream out = answering.getOutputStream();
				out.write(answer.getBytes(StandardCharsets.UTF_8));
				out.flush();
				// The URL is recorded only after the answer has been written.
				requests.add(url);
				answering.close();
			} catch (IOException e) {
				// the client went away: wait for the next one
			}
		}
	}
	
	private static String requestLine(InputStream in) throws IOException {
		StringBuilder head = new StringBuilder();
		// Reads byte by byte up to the blank line that ends the headers, so any request body stays
		// unread; an early end of stream also stops the loop.
		for (int b; head.indexOf("\r\n\r\n") < 0 && (b = in.read()) >= 0; ) {
			head.append((char) b);
		}
		return head.toString().split("\r\n")[0];
	}
}
