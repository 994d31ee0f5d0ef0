package com.garsazo.privacyscrubber.app;

import java.awt.Color;
import java.awt.SplashScreen;

/**
 * Queued by launch: hands the splash screen, when there is one, to the launcher's progress bar
 * fields, then runs the start-up.
 */
final class StartupTask implements Runnable {

	private MainLauncher launcher;
	private String[] args;

	StartupTask(MainLauncher launcher, String[] args) {
		this.launcher = launcher;
		this.args = args;
	}

	@Override
	public final void run() {
		SplashScreen splash = SplashScreen.getSplashScreen();
		if (splash != null) {
			// The bar runs 40 px in from each side, 20 px above the bottom edge.
			MainLauncher.splash = splash;
			MainLauncher.splashGraphics = splash.createGraphics();
			MainLauncher.splashGraphics.setColor(Color.GRAY);
			MainLauncher.splashY = splash.getSize().height - 20;
			MainLauncher.splashWidth = splash.getSize().width - 80;
			MainLauncher.splashActive = true;
		}
		launcher.startup(args);
	}
}
