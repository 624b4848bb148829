/*
 * Serializable question-and-answer entry. It holds the asker's nickname and avatar, the question
 * and answer text, a source and a share link. It also keeps two image lists, one for the question
 * and one for the answer. Every field except id has both a getter and a setter; id can only be
 * set.
 */
package cn.prirator.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * 潮鞋医生的一条问答
 */
public class SneakerSingleInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String source;
	private String headpic;
	private String answer;
	private String nick;
	private String question;
	private String shareUrl;
	/**
	 * Images attached to the question; the list is stored by reference and is null until set.
	 */
	private List<SneakerSingleImg> imgs;
	/**
	 * Images attached to the answer, kept apart from imgs so each part can show its own pictures.
	 */
	private List<SneakerSingleImg> answerImgs;

	public void setId(String id) {
		this.id = id;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getHeadpic() {
		return headpic;
	}

	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public List<SneakerSingleImg> getImgs() {
		return imgs;
	}

	public void setImgs(List<SneakerSingleImg> imgs) {
		this.imgs = imgs;
	}

	public List<SneakerSingleImg> getAnswerImgs() {
		return answerImgs;
	}

	public void setAnswerImgs(List<SneakerSingleImg> answerImgs) {
		this.answerImgs = answerImgs;
	}
}
