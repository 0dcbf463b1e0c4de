package com.app.update;

/**
 * Stand-in for the announcement service, which can't be had. It returns the announcement it
 * holds.
 */
public final class GameStatusChecker {
	public static String content = "欢迎进入游戏！争霸赛现已开放，上传成绩即可参加全国排名。";

	public static String getActivityContent() {
		return content;
	}
}
