package com.Velnenor.phoneGame.UI.fight;

import com.Velnenor.plugins.display.Sprite_m;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 技能图: the picture of a hero skill (RoleData.mSkillID 1 to 10), as shown on the role page.
 */
public class SkillRend {
	public static Actor getSkillRend(int skillId) {
		// The file name comes from the id: skill 3 uses "wnd/skill_3.png".
		return Sprite_m.getSprite_m("wnd/skill_" + skillId + ".png");
	}
}
