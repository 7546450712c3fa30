/*
 * Pairs a gift id with a count that starts at 0. The pair is persisted as two ints, id first, and
 * stream errors propagate to the caller.
 */
package com.game.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 赠送礼物
 */
public class RoleGiftVO {
	int id;
	int count;

	public RoleGiftVO(int id) {
		this.id = id;
		this.count = 0;
	}

	public RoleGiftVO(DataInputStream inputStream) throws IOException {
		this.id = inputStream.readInt();
		this.count = inputStream.readInt();
	}

	public int getCount() {
		return count;
	}

	public int getId() {
		return id;
	}

	public void save(DataOutputStream outputStream) throws IOException {
		outputStream.writeInt(this.id);
		outputStream.writeInt(this.count);
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setId(int id) {
		this.id = id;
	}

}
