/*
 * Wraps the history list under the property json, the shape fastjson parses stored history into;
 * the list starts empty, not null.
 */
package com.pridenix.lntv.qr;

import java.util.ArrayList;
import java.util.List;

public class HistoryListVo {

	
	private List<HistoryMessageVo> json = new ArrayList<HistoryMessageVo>();
	
	
	
	public List<HistoryMessageVo> getJson() {
		return json;
	}



	public void setJson(List<HistoryMessageVo> json) {
		this.json = json;
	}


	@Override
	public String toString() {
		return "MessageVo [list=" + json
				+ "]";
	}
}
