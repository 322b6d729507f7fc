// Stand-in for the Windows native launcher integration (the exe4j launcher's controller,
// com.exe4j.Controller), which is not available from any registry. Launcher calls init() only
// when it runs on Windows inside that launcher, which never happens with this build; the
// stand-in therefore does nothing.
package com.garvodor;

class WindowsLauncher
{
	static void init() {
	}
}
