package app.device;

/** 当前智能体的名字与扣子语音对话凭证。 */
public final class VoiceSession {
    public final String name;
    public final String botId;
    public final String accessToken;
    public final String voiceId;
    public final String conversationId;
    public final String userId;

    public VoiceSession(String name, String botId, String accessToken, String voiceId, String conversationId, String userId) {
        this.name = name;
        this.botId = botId;
        this.accessToken = accessToken;
        this.voiceId = voiceId;
        this.conversationId = conversationId;
        this.userId = userId;
    }
}
