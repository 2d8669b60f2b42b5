package com.Velnenor.phoneGame.scene;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * 特效层: the top layer of the fight scene (win and lose clips, freeze effect).
 */
public class GameEffectLay extends Group {
}
