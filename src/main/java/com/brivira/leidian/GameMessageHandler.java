/*
 * Handles numbered UI messages on the handler's thread. Some codes start a payment through the
 * activity's pay manager, some build dialogs whose button listeners keep a reference to this
 * handler, and the rest show toasts, progress or profile dialogs. Shared state lives in static
 * fields of Game and LeiDianHDActivity, which those listeners and the network callbacks also read
 * and write. Purchase dialogs are built non-cancelable, so the back key cannot close them and
 * their buttons are what reset the purchasing flag.
 */
package com.brivira.leidian;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import com.app.billing.PayManager;
import com.app.update.GameStatusChecker;
import com.brivira.net.NetManager;

import javax.microedition.midlet.MIDlet;

/**
 * 主Handler，处理游戏内各种消息
 */
final class GameMessageHandler extends Handler {

	/**
	 * Dialogs are built on this activity, and the cases use its pay manager, toast helper and
	 * worker thread; listeners reach it through this field.
	 */
	final LeiDianHDActivity activity;
	
	GameMessageHandler(LeiDianHDActivity activity){
		this.activity=activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.payManager.exitGame();
			break;
		case 1:
			// When payment is marked allowed, no request is sent and both the purchasing flag and
			// the pay manager's pending flag are reset instead.
			if (!Game.payAllowed) {
				activity.payManager.pay("pay_firepower");
			} else {
				Game.purchasing=false;
				PayManager.payPending = false;
			}
			break;
		case 2:
			// Confirm trades 20 coins for 5 crystals through PurchaseConfirmListener, and back
			// only clears the purchasing flag.
			new AlertDialog.Builder(activity)
			.setTitle("提示")
			.setMessage("您确定购买吗？")
			.setPositiveButton("确定", new PurchaseConfirmListener(this))
			.setNegativeButton("返回", new PayCancelListener(this))
			.setCancelable(false)
			.create().show();
			break;
		case 3:
			activity.payManager.pay("pay_zuhe");
			break;
		case 4:
			activity.payManager.pay("pay_addnl");
			break;
		case 5:
			new AlertDialog.Builder(activity)
			.setTitle("提示")
			.setMessage("您将购买【能量结晶】道具，需要20金币，是否购买？")
			.setPositiveButton("确定", new BuyCrystalListener(this))	
			.setNegativeButton("返回", new CrystalCancelListener(this))
			.setCancelable(false)
			.create().show();
			break;
		case 6:
			// Codes 6 to 9 each pass a different product key to the pay manager.
			activity.payManager.pay("cash2");
			break;
		case 7:
			activity.payManager.pay("cash5");
			break;
		case 8:
			activity.payManager.pay("cash10");
			break;
		case 9:
			activity.payManager.pay("cash20");
			break;
			
		case 10:
			new AlertDialog.Builder(activity)
			.setTitle("提示")
			.setMessage("您确定购买吗？")
			.setPositiveButton("确定", new BuyCoinsListener(this))	
			.setNegativeButton("返回", new ShopCancelListener(this))	
			.setCancelable(false)
			.create().show();
			break;
		case 11:
			new AlertDialog.Builder(activity)
			.setTitle("提示")
			.setMessage("您确定购买吗？")
			.setPositiveButton("确定", new BuyBonusCoinsListener(this))	
			.setNegativeButton("返回", new PurchaseCancelListener(this))	
			.setCancelable(false)
			.create().show();
			break;
		case 12:
			// The input box is passed to the confirm listener so that it can read the typed name
			// when clicked.
			final EditText nameInput = new EditText(activity);
			nameInput.setFocusable(true);
			
			new AlertDialog.Builder(activity)
					.setTitle("请输入您的用户名")
					.setView(nameInput)
					.setPositiveButton("确定", new UsernameInputListener(this, nameInput))
					.setNegativeButton("返回", new KeepOpenDismissListener(this))
					.setCancelable(false)
					.create().show();
			break;
		case 13:
			// Thread.start throws IllegalThreadStateException on an already started thread, so a
			// repeated message 13 is swallowed instead of crashing.
			try{
				activity.workerThread.start();
			}catch(Exception ex){
				
			}
			break;
		case 14:
			// The progress dialog goes up before the load request so it covers the wait.
			Game.loadingDialog.showProgress(activity.context, "数据加载中,请稍候.....");
			NetManager.getInstance().loadData(MIDlet.gameKey);
			break;
		case 15:
			activity.showToast("网络异常!");
			// Registers again and resends what got no answer, once the network has had a moment.
			postDelayed(new ReconnectRunnable(activity), 3000);
			break;
		case 16:
			activity.showToast("上传成功！请到首页选择争霸选项看排行！");
			break;
		case 17:
			activity.showToast("上传失败!");
			break;
		case 18:
			// 仅在对话框未显示时重新创建并显示
			if (LeiDianHDActivity.infoDialog == null) {
				LeiDianHDActivity.infoDialog = new InfoDialog(activity.context
						, "提示",GameStatusChecker.getActivityContent(),
						"",LeiDianHDActivity.infoCloseListener,"取消",LeiDianHDActivity.infoCancelListener);
				LeiDianHDActivity.infoDialog.show();
			} else {
				// A dismissed dialog is rebuilt rather than shown again, so its text is fetched
				// anew each time.
				if (!LeiDianHDActivity.infoDialog.isShowing()) {
					LeiDianHDActivity.infoDialog = new InfoDialog(activity.context
							, "提示",GameStatusChecker.getActivityContent(),
							"",LeiDianHDActivity.infoCloseListener,"取消",LeiDianHDActivity.infoCancelListener);
					LeiDianHDActivity.infoDialog.show();
				}
			}
			break;
		case 19:
			// profileShowing keeps a second dialog from stacking; NameChangeClickListener and
			// ProfileDialogCloseListener set it back to false.
			if(!LeiDianHDActivity.profileShowing){
				LeiDianHDActivity.profileShowing = true;
				System.out.println(Game.regCode);
				// rankIndex is zero-based and -1 means unranked: -1 shows the fixed text, 0 shows
				// "1", 4 shows "5".
				String ranking = Game.rankIndex==-1 ? "千里之外" : (Game.rankIndex+1)+"";
				LeiDianHDActivity.profileDialog  = new MyInfoDialog2(activity.context
						, "个人资料","用户ID:"+Game.userId,
						Game.userName,"注册码:"+Game.regCode,"名次:"+ranking,"积分:"+Game.points,"",
						LeiDianHDActivity.profileCloseListener,"确定",LeiDianHDActivity.profileOkListener,"更改",LeiDianHDActivity.profileRenameListener);
				LeiDianHDActivity.profileDialog.show();
			}
			break;
		case 20:
			activity.showToast("您输入的用户名太长！");
			break;
		case 21:
			activity.showToast("昵称修改成功");
			break;
		case 23:
			// This case shares the profileShowing guard with code 19, so while either dialog is
			// marked showing neither code opens another. This one shows contest rank plus regional
			// and national scores.
			if(!LeiDianHDActivity.profileShowing){
				LeiDianHDActivity.profileShowing = true;
				System.out.println(Game.regCode);
				String ranking2 = Game.rankIndex==-1 ? "千里之外" : (Game.rankIndex+1)+"";
				LeiDianHDActivity.contestDialog  = new MyInfoDialog(activity.context
						, "个人资料","用户ID:"+Game.userId,
						Game.userName,"注册码:"+Game.regCode,"争霸赛名次:"+ranking2,"地区成绩:"+Game.regionScore,"全国成绩:"+Game.nationalScore,"",
						LeiDianHDActivity.contestCloseListener,"确定",LeiDianHDActivity.contestOkListener,"更改",LeiDianHDActivity.contestRenameListener);
				LeiDianHDActivity.contestDialog.show();
			}
			break;
		case 24:
			// This uses the same progress dialog as code 14 but sends no load request.
			Game.loadingDialog.showProgress(activity.context, "数据加载中,请稍候.....");
			break;
		case 2401:
			// The toast is stored on the activity, not shown here, and then the two stage methods
			// run in this order.
			LeiDianHDActivity.toast = Toast.makeText(
					activity.context,
					"恭喜您本关卡取得了3星好成绩，下一关系统自动为您免费开启",
					Toast.LENGTH_LONG);
			LeiDianHDActivity.onStageCleared();
			LeiDianHDActivity.onStageReset();
			break;
		}
		
		// Every message, matched or not, is passed to the base handler after the switch.
		super.handleMessage(msg);
	}

}
