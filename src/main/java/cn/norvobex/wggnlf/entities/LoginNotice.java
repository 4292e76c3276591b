/*
 * Holds the title and content of the init answer's login_notice. Each is "" when its key is
 * missing, because parseJson reads them with optString.
 */
package cn.norvobex.wggnlf.entities;

public class LoginNotice {
    private final String title;
    private final String content;

    public LoginNotice(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
