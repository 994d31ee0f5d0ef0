/*
 * Stand-in for the maker's loader interface (com.garsazo.loaderhelper), which no registry serves.
 * The maker's loader starts the program through launch; here MainLauncher.main calls it.
 */
package com.garsazo.loaderhelper;

public interface LoaderHelper {
	void launch(String[] args);
}
