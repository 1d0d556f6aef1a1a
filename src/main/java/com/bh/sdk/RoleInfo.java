/*
 * Carries the nine role fields as strings with plain accessors, plus a static check a caller can
 * run before passing the role on. The check reads the getters, so it sees whatever values were
 * last set.
 */
package com.bh.sdk;

/**
 * The player's role as the game reports it after entering a server.
 */
public class RoleInfo {
	private String sendtype;
	private String playerid;
	private String rolename;
	private String rolelevel;
	private String viplevel;
	private String serverid;
	private String laborunion;
	private String servername;
	private String extension;

	public String getSendtype() {
		return sendtype;
	}

	public void setSendtype(String sendtype) {
		this.sendtype = sendtype;
	}

	public String getPlayerid() {
		return playerid;
	}

	public void setPlayerid(String playerid) {
		this.playerid = playerid;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getRolelevel() {
		return rolelevel;
	}

	public void setRolelevel(String rolelevel) {
		this.rolelevel = rolelevel;
	}

	public String getViplevel() {
		return viplevel;
	}

	public void setViplevel(String viplevel) {
		this.viplevel = viplevel;
	}

	public String getServerid() {
		return serverid;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public String getLaborunion() {
		return laborunion;
	}

	public void setLaborunion(String laborunion) {
		this.laborunion = laborunion;
	}

	public String getServername() {
		return servername;
	}

	public void setServername(String servername) {
		this.servername = servername;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	/**
	 * Returns "success" when every required field is set, else the name of the first one that is
	 * null or empty. laborunion and extension are optional.
	 */
	public static String DetectionParam(RoleInfo roleinfo) {
		// The pairs are checked in this order, which decides the name reported when several are
		// missing. For example, playerid "" and rolename null gives "playerid". A null roleinfo
		// throws NullPointerException at the first getter.
		String[][] required = {
				{ "sendtype", roleinfo.getSendtype() },
				{ "playerid", roleinfo.getPlayerid() },
				{ "rolename", roleinfo.getRolename() },
				{ "rolelevel", roleinfo.getRolelevel() },
				{ "viplevel", roleinfo.getViplevel() },
				{ "serverid", roleinfo.getServerid() },
				{ "servername", roleinfo.getServername() } };
		for (String[] field : required) {
			// isEmpty does not trim, so a value of one space counts as set.
			if (field[1] == null || field[1].isEmpty()) {
				return field[0];
			}
		}
		// Callers must compare the result with the literal "success". Any other result is the name
		// of the first missing field.
		return "success";
	}
}
