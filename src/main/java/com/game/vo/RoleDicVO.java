/*
 * Pairs an encyclopedia entry id with a status that starts at 0. The pair is written and read as
 * two ints, id first. Stream errors propagate to the caller.
 */
package com.game.vo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 人物相关百科
 */
public class RoleDicVO {
	int id;
	int status;

	public RoleDicVO(int id) {
		this.id = id;
		this.status = 0;
	}

	public RoleDicVO(DataInputStream inputStream) throws IOException {
		this.id = inputStream.readInt();
		this.status = inputStream.readInt();
	}

	public int getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}

	public void save(DataOutputStream outputStream) throws IOException {
		outputStream.writeInt(this.id);
		outputStream.writeInt(this.status);
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
}
