// Stand-in for Forge's Event (host class): an event that listeners may cancel.
package net.minecraftforge.eventbus.api;

public class Event {
	private boolean canceled;

	public boolean isCanceled() {
		return canceled;
	}

	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}

	public enum Result {
		DENY, DEFAULT, ALLOW
	}
}
