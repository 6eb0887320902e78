package com.galderia.mobile.mesnevi.share;

// What the share dialogs tell the caller that opened them
public interface TwitterHandler {

	void notifyIsAuthenticate(boolean isAuthenticate);

	void notifyDoLoginAgain();
}
