// Stand-in for the feedback server, which can't be had here: it keeps the conversation in memory,
// gives each message an id, hands back every message on fetch, and takes the team's replies.
package app.feedback.lib.core.server

object FeedbackServer {

    class Message(val id: Int, val source: String, val content: String, val timestamp: Long)

    private val messages = ArrayList<Message>()

    /** Stores a message and gives its id. */
    @Synchronized
    fun send(source: String, content: String, timestamp: Long): Int {
        val message = Message(messages.size + 1, source, content, timestamp)
        messages.add(message)
        return message.id
    }

    @Synchronized
    fun fetch(): List<Message> = ArrayList(messages)

    /** What the team's side does: a reply from SYSTEM. */
    fun reply(content: String) = send("SYSTEM", content, System.currentTimeMillis())
}
