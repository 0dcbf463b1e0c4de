package com.brivira.net;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.brivira.leidian.Game;
import com.brivira.leidian.LeiDianHDActivity;
import com.brivira.leidian.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.microedition.midlet.ActivityMIDletBridge;
import javax.microedition.midlet.MIDlet;

/**
 * The game's client of its server, at the address the settings give (server_host, server_port).
 * Calls leave the UI thread and reach the server one at a time, in the order made; answers come
 * back on the UI thread. One request line and one answer line per connection, UTF-8, fields split
 * by tabs:
 *   LOGIN key id code name  /  RESULT key id points
 *   answer "0 message id name code rank points regionScore nationalScore", or "1 message" refused.
 */
public final class NetManager {
	/** Milliseconds to connect and to wait for the answer; past them there is no answer. */
	private static final int TIMEOUT = 5000;
	private static final int LOGIN = 0;
	private static final int UPLOAD = 1;
	private static final int SEND = 2;

	private static NetManager instance;

	private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable task) {
			Thread thread = new Thread(task, "net");
			// A call still waiting on the server must not keep the process alive.
			thread.setDaemon(true);
			return thread;
		}
	});
	private Handler answers;
	private String host;
	private int port;
	// The player as the server knows this client, kept on the worker: a call made right after a
	// login goes out under the id that login got, before its answer reaches Game.
	private int id;
	private String code;

	public static synchronized NetManager getInstance() {
		if (instance == null) {
			instance = new NetManager();
		}
		return instance;
	}

	/**
	 * Sets up where the server's answers go (the UI thread), reads the server's address and takes
	 * the player as Game holds him. The activity calls it at its start, ReconnectRunnable after a
	 * call that got no answer.
	 */
	public final void registerListeners() {
		Resources res = ActivityMIDletBridge.getAppResources();
		this.host = res.getString(R.string.server_host);
		this.port = Integer.parseInt(res.getString(R.string.server_port));
		this.answers = new Handler(Looper.getMainLooper());
		final int userId = Game.userId;
		final String regCode = Game.regCode;
		this.worker.execute(new Runnable() {
			public void run() {
				id = userId;
				code = regCode;
			}
		});
	}

	/** Logs in under the name (encoded or as typed); the callback, if any, hears the answer. */
	public final void login(String name, ResultCallback callback) {
		this.worker.execute(new Call(LOGIN, MIDlet.gameKey, name, 0, 0, callback));
	}

	/** Uploads the player's result under the key and fetches his data: uiHandler 16, 17 or 15. */
	public final void loadData(String key) {
		this.worker.execute(new Call(UPLOAD, key, null, 0, Game.points, null));
	}

	/** Sends again a result that got no answer: the player's id and his result. */
	public static void resendResult(int playerId, int points) {
		NetManager net = getInstance();
		net.worker.execute(net.new Call(SEND, MIDlet.gameKey, null, playerId, points, null));
	}

	private final class Call implements Runnable {
		final int kind;
		final String key;
		final String name;
		int playerId;
		final int points;
		final ResultCallback callback;
		String[] answer;
		boolean answered;

		Call(int kind, String key, String name, int playerId, int points, ResultCallback callback) {
			this.kind = kind;
			this.key = key;
			this.name = name;
			this.playerId = playerId;
			this.points = points;
			this.callback = callback;
		}

		// Runs twice: on the worker to ask, then on the UI thread with the answer.
		public void run() {
			if (this.answered) {
				answered(this);
				return;
			}
			if (this.kind == UPLOAD) {
				this.playerId = id;
			}
			this.answer = ask(this.kind == LOGIN ? "LOGIN\t" + this.key + "\t" + id + "\t" + code + "\t" + this.name
					: "RESULT\t" + this.key + "\t" + this.playerId + "\t" + this.points);
			if (this.answer != null && this.answer[0].equals("0") && this.kind != SEND) {
				id = Integer.parseInt(this.answer[2]);
				code = this.answer[4];
			}
			this.answered = true;
			answers.post(this);
		}
	}

	/** One request, one answer; null when there is none. */
	private String[] ask(String request) {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(this.host, this.port), TIMEOUT);
			socket.setSoTimeout(TIMEOUT);
			Writer out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
			out.write(request + "\n");
			out.flush();
			String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
			return line == null ? null : line.split("\t", -1);
		} catch (IOException e) {
			return null;
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	private void answered(Call call) {
		Handler ui = LeiDianHDActivity.instance.uiHandler;
		if (call.kind == UPLOAD) {
			Game.loadingDialog.closePopups();
		}
		if (call.answer == null) {
			// A resend that got no answer stays quiet: its pair stays pending for the next try.
			if (call.kind == SEND) {
				return;
			}
			if (call.kind == UPLOAD) {
				Game.pendingId = call.playerId;
				Game.pendingPoints = call.points;
			}
			ui.sendEmptyMessage(15);
			if (call.callback != null) {
				call.callback.onResult("网络异常", -1);
			}
			return;
		}
		int result = Integer.parseInt(call.answer[0]);
		if (result == 0) {
			if (call.kind != SEND || call.playerId == Game.userId) {
				apply(call.answer, call.kind != LOGIN);
			}
			if (call.kind != LOGIN) {
				// The server has the result: nothing is left to send again.
				Game.pendingId = 0;
				Game.pendingPoints = 0;
			}
		}
		if (call.kind == LOGIN) {
			if (call.callback != null) {
				call.callback.onResult(call.answer[1], result);
			}
		} else if (call.kind == UPLOAD) {
			ui.sendEmptyMessage(result == 0 ? 16 : 17);
		}
	}

	/** Takes the player from an answer; his results only from the answer to a result. */
	private static void apply(String[] answer, boolean results) {
		Game.userId = Integer.parseInt(answer[2]);
		Game.userName = answer[3];
		Game.regCode = answer[4];
		// A login's answer leaves the result alone: Game.points may hold one not yet uploaded.
		if (results) {
			Game.rankIndex = Integer.parseInt(answer[5]);
			Game.points = Integer.parseInt(answer[6]);
			Game.regionScore = Integer.parseInt(answer[7]);
			Game.nationalScore = Integer.parseInt(answer[8]);
		}
		// Id, name and code are part of the saved progress.
		LeiDianHDActivity.gameLogic.refreshState();
	}
}
