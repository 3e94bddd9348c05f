// Stand-in for Google Play's expansion downloader library (not served by any registry reachable here):
// the client's end of its connection to the download service.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

public interface IStub {
	public void connect(Context context);

	public void disconnect(Context context);

	public Messenger getMessenger();
}
