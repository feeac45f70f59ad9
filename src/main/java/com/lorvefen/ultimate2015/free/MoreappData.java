/*
 * Static list of promoted apps read by Main.promtapp, which offers the first one whose mUri
 * package is not installed. The order therefore sets priority. Each entry supplies the dialog
 * message (mDis), the dialog image (mImgResId) and the package name used both for the install
 * check and the store link.
 */
package com.lorvefen.ultimate2015.free;

public class MoreappData {
	public static More[] mores = {
			new More.Builder()
			.setName("Guns Sound")
			.setImgRes(R.drawable.gunshot)
			.setDis("Real guns sound simulator, Now link and download it?")
			.setUri("com.sounds.gunshot")
			.create(),
			
			new More.Builder()
			.setName("Guns sound")
			.setImgRes(R.drawable.weapons100)
			.setDis("Real guns sound simulator, 100 weapons for you, Now link and download it?")
			.setUri("com.weaponsounds.gunsound.arma.weapons")
			.create(),
			
			new More.Builder()
			.setName("Gun 3D")
			.setImgRes(R.drawable.gun3d)
			.setDis("gun simulator 3D, play shooting bottle、watermelon and UFO game, Now link and download it?")
			.setUri("weapons.gun.shooting.simulator")
			.create(),
			
			new More.Builder()
			.setName("Gun Sound")
			.setImgRes(R.drawable.gunsimulator)
			.setDis("New realistic gun sound simulator, Now link and download it?")
			.setUri("com.guns.sound.weapons.gun")
			.create(),
			
			
			new More.Builder()
			.setName("Guns sound 2")
			.setImgRes(R.drawable.gunssound2)
			.setDis("Turn your phone into guns, realistic guns sound simulator,  Now link and download it?")
			.setUri("com.gunssound.guns.weapon.freesound")
			.create(),

	};
}
