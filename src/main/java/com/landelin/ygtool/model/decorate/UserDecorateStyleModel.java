/*
 * Serializable holder that pairs a user's DecorateStyleModel styles with their DecorateRoomModel
 * room items; both lists are stored and returned as given, with no null defaults.
 */
package com.landelin.ygtool.model.decorate;

import java.io.Serializable;
import java.util.ArrayList;

public class UserDecorateStyleModel implements Serializable {
	private ArrayList<DecorateStyleModel> user_styles;
	private ArrayList<DecorateRoomModel> user_room_items;

	public ArrayList<DecorateStyleModel> getUser_styles() {
		return user_styles;
	}

	public void setUser_styles(ArrayList<DecorateStyleModel> user_styles) {
		this.user_styles = user_styles;
	}

	public ArrayList<DecorateRoomModel> getUser_room_items() {
		return user_room_items;
	}

	public void setUser_room_items(
			ArrayList<DecorateRoomModel> user_room_items) {
		this.user_room_items = user_room_items;
	}

}
