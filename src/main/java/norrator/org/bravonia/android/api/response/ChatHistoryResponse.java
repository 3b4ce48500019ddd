/*
 * Unwraps data.chat_history into a list of messages, each with its text, creation time and type,
 * all kept as the raw strings the server sent.
 */
package norrator.org.bravonia.android.api.response;

import java.util.List;

/**
 * Reply of GET chat/chat-history: the messages of a conversation.
 */
public class ChatHistoryResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ChatHistoryBean> chat_history;

        public List<ChatHistoryBean> getChat_history() {
            return chat_history;
        }

        public static class ChatHistoryBean {

            private String message;
            /**
             * created_at stays the server's text; it is not parsed into a date here.
             */
            private String created_at;
            /**
             * type is an unparsed string as well, with no fixed set of values defined here.
             */
            private String type;

            public String getMessage() {
                return message;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getType() {
                return type;
            }
        }
    }
}
