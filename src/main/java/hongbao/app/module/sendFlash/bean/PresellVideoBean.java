/*
 * Carries one video entry as serializable text fields, each with a plain getter and setter and no
 * checks. playCount and evaluateCount are strings, so counts must be parsed before arithmetic, and
 * httpPullUrl is stored as given without validation. Unset fields read back as null.
 */
package hongbao.app.module.sendFlash.bean;

import java.io.Serializable;

public class PresellVideoBean implements Serializable {

	private String id;
	/**
	 * Stored separately from id; the class does not relate the two.
	 */
	private String tvPlanId;
	private String title;
	private String pic;

	private String httpPullUrl;
	private String playCount;
	private String evaluateCount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTvPlanId() {
		return tvPlanId;
	}

	public void setTvPlanId(String tvPlanId) {
		this.tvPlanId = tvPlanId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getHttpPullUrl() {
		return httpPullUrl;
	}

	public void setHttpPullUrl(String httpPullUrl) {
		this.httpPullUrl = httpPullUrl;
	}

	public String getPlayCount() {
		return playCount;
	}

	public void setPlayCount(String playCount) {
		this.playCount = playCount;
	}

	public String getEvaluateCount() {
		return evaluateCount;
	}

	public void setEvaluateCount(String evaluateCount) {
		this.evaluateCount = evaluateCount;
	}
}
