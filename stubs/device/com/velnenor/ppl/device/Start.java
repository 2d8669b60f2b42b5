package com.velnenor.ppl.device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.Velnenor.phoneGame.UI.fight.FightManager;
import com.Velnenor.phoneGame.UI.pay.wnd.HongBaoWnd;
import com.Velnenor.phoneGame.scene.GameWorldScene;
import com.velnenor.ppl.MainActivity;
import com.velnenor.ppl.server.StatsServer;

/**
 * The start: the phone stand-in is switched on with a China Mobile SIM (-Dsim=IMSI for another, -Dsim=
 * for none; -Dchannel=CONFIG hands the stats server stand-in the channel's config that the app asks for
 * at its start), the game is launched from MainActivity and played as a person plays it. The steps of
 * -Dplay, separated by ';', are done in order, and after each one the screen is described (the state,
 * the windows on each layer, the top bar's counts):
 * <ul>
 * <li>{@code tap NAME}: tap the control of that name (e.g. btnStart, btnClose, name_2) once it is
 * shown, waiting up to 300 frames for it;</li>
 * <li>{@code tap X Y}: tap the screen at X, Y (pixels of the 540x960 screen, y down);</li>
 * <li>{@code drag X1 Y1 X2 Y2}: drag a finger across the screen;</li>
 * <li>{@code shoot N}: in a fight, N shots, each aimed where the loaded bubble joins the most of its
 * colour, with a red packet on the board where it pops a group touching the packet (fewer if the
 * fight ends or the red packet opens);</li>
 * <li>{@code back}: press BACK;</li>
 * <li>{@code wait N}: let N frames (30 ms each) pass.</li>
 * </ul>
 * Run it with {@code mvn -B -q test -Dtest=Start -Dplay="wait 50; tap btnStart; wait 150"}.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void play() {
		String sim = System.getProperty("sim", Phone.CHINA_MOBILE);
		StatsServer.setChannelConfig(System.getProperty("channel"));
		MainActivity game = Phone.launch(sim.isEmpty() ? null : sim);
		Player player = new Player(game);
		player.waitFrames(50);
		System.out.println("start: " + player.sees());
		for (String step : System.getProperty("play", "").split(";")) {
			String[] words = step.trim().split("\\s+");
			switch (words[0]) {
			case "tap":
				if (words.length == 3) {
					Phone.tap(game, Float.parseFloat(words[1]), Float.parseFloat(words[2]));
				} else if (!waitForControl(player, words[1]) || !player.tap(words[1])) {
					System.out.println("no " + words[1] + " is shown");
				}
				break;
			case "drag":
				Phone.drag(game, Float.parseFloat(words[1]), Float.parseFloat(words[2]), Float.parseFloat(words[3]),
						Float.parseFloat(words[4]), 10);
				break;
			case "shoot":
				for (int shot = 0; shot < Integer.parseInt(words[1]) && FightManager.getInstance().getFirstPP() != null
						&& !GameWorldScene.getInstance().isEnd() && !player.sees(HongBaoWnd.class); shot++) {
					player.shoot(Player.aim(Player.redPacket()));
				}
				break;
			case "back":
				Phone.back(game);
				break;
			case "wait":
				player.waitFrames(Integer.parseInt(words[1]));
				break;
			default:
				continue;
			}
			player.waitFrames(10);
			System.out.println(step.trim() + ": " + player.sees());
		}
	}

	private static boolean waitForControl(Player player, String name) {
		for (int i = 0; i < 300 && player.find(name) == null; i++) {
			player.waitFrames(1);
		}
		return player.find(name) != null;
	}
}
