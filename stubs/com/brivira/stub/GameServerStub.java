package com.brivira.stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Stand-in for the game's server, which can't be had. It listens on this machine (loopback) at
 * the port it is given, keeps what the game sends it (player names, results) and answers from
 * that. The launcher and the tests start it with start(port), port being the one that
 * res/values/strings.xml (server_port) names, and end it with stop().
 *
 * Protocol (com.brivira.net.NetManager is the client): one request line per connection and one
 * answer line back, UTF-8, fields split by tabs.
 *   LOGIN  key id code name   A known id with its code takes the name; anyone else becomes a
 *                             new player with the next id and a new code. The name may come
 *                             URL-encoded (UsernameEncoder) or as typed.
 *   RESULT key id points      Keeps the player's result under the key (one record table per
 *                             key).
 * Answers: "0 message id name code rank points regionScore nationalScore" when done, where rank
 * counts the players with a better best result (-1: no result yet), points is the result last
 * sent, regionScore the player's best (the stand-in knows one region: this machine) and
 * nationalScore the best of all; "1 message" when refused (unknown player).
 */
public final class GameServerStub implements Runnable {
	/** Player names by id (Integer -> String). */
	public final Hashtable names = new Hashtable();
	/** Registration codes by id (Integer -> String). */
	public final Hashtable codes = new Hashtable();
	/** Results by key, then by id (String -> Integer -> int[] {last, best}). */
	public final Hashtable results = new Hashtable();

	private final ServerSocket server;
	private final SecureRandom random = new SecureRandom();
	private int lastId;

	private GameServerStub(int port) throws IOException {
		this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public static GameServerStub start(int port) throws IOException {
		GameServerStub stub = new GameServerStub(port);
		Thread thread = new Thread(stub, "game-server-stub");
		thread.setDaemon(true);
		thread.start();
		return stub;
	}

	public void stop() throws IOException {
		this.server.close();
	}

	public void run() {
		while (!this.server.isClosed()) {
			try (Socket socket = this.server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
				String request = in.readLine();
				if (request == null) {
					continue;
				}
				Writer out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
				out.write(answer(request.split("\t", -1)) + "\n");
				out.flush();
			} catch (IOException e) {
				// Closed by stop(), or a client gone mid-call: the loop decides.
			}
		}
	}

	synchronized String answer(String[] fields) {
		String key = fields[1];
		Integer id = Integer.valueOf(fields[2]);
		if (fields[0].equals("LOGIN")) {
			String name = decode(fields[4]);
			if (!fields[3].equals(this.codes.get(id))) {
				id = Integer.valueOf(++this.lastId);
				this.codes.put(id, String.valueOf(100000 + this.random.nextInt(900000)));
			}
			this.names.put(id, name);
			return "0\t登录成功\t" + player(key, id);
		}
		if (!this.names.containsKey(id)) {
			return "1\t用户不存在";
		}
		Hashtable table = (Hashtable) this.results.get(key);
		if (table == null) {
			table = new Hashtable();
			this.results.put(key, table);
		}
		int points = Integer.parseInt(fields[3]);
		int[] kept = (int[]) table.get(id);
		table.put(id, new int[] { points, kept == null ? points : Math.max(kept[1], points) });
		return "0\t上传成功\t" + player(key, id);
	}

	private String player(String key, Integer id) {
		Hashtable table = (Hashtable) this.results.get(key);
		int[] mine = table == null ? null : (int[]) table.get(id);
		int rank = mine == null ? -1 : 0;
		int top = 0;
		if (table != null) {
			for (Enumeration e = table.elements(); e.hasMoreElements();) {
				int best = ((int[]) e.nextElement())[1];
				top = Math.max(top, best);
				if (mine != null && best > mine[1]) {
					++rank;
				}
			}
		}
		return id + "\t" + this.names.get(id) + "\t" + this.codes.get(id) + "\t" + rank + "\t"
				+ (mine == null ? 0 : mine[0]) + "\t" + (mine == null ? 0 : mine[1]) + "\t" + top;
	}

	private static String decode(String name) {
		try {
			return URLDecoder.decode(name, "UTF-8");
		} catch (Exception e) {
			// A name typed with a stray '%' comes as typed.
			return name;
		}
	}
}
