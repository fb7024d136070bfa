/*
 * Shows the user agreement in a dialog whose body is a fixed HTML document rendered into a
 * TextView. onCreate picks the dialog style, onCreateView inflates the layout and binds views
 * through ButterKnife, and onViewCreated fills the bound text view. A click on the back image
 * dismisses the dialog. The bindings must be in place before onViewCreated runs, since it writes
 * to the bound field.
 */
package com.midevo.paperplane.login_singup;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.paperplane.R;

/**
 * 协议
 */
public class AgreeMent extends DialogFragment {


    /**
     * Assigned by the ButterKnife bind call in onCreateView; it is null until then, so it may only
     * be used after that call.
     */
    @BindView(R.id.content)
    TextView content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The normal dialog style, themed with the app theme. It must be set here in onCreate,
        // before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent and not attached, so the view is returned on its own and
        // DialogFragment then sets it as the dialog's content.
        View view = inflater.inflate(R.layout.fragment_agreement, null);
        // Finds the content view and wires the back image click to onClick; it has to run before
        // the view is returned, because onViewCreated reads content right after.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The agreement lives inline as one HTML string; Html.fromHtml turns its tags into styled
        // text, so the heading and paragraphs show as formatting rather than raw markup. It is
        // parsed again each time the view is created.
        content.setText(Html.fromHtml("<!doctype html>\n" +
                "<html>\n" +
                "<body>\n" +
                "  <center><h3>用户使用协议</h3></center>\n" +
                "  <p>《用户使用协议》(以下简称《协议》)是用户与青石网络工作室(以 下简称“青石书屋”)之间有关互联网软件产品(以下简称“软件”)使用的法律协议</p>\n" +
                "  <p>本“软件”产品包括客户端软件,网页端软件,以及相关网络服务器、网站、电子媒 体、电子文档。用户一旦安装、复制、访问网站、运行客户端软件或以其它方式使 用“软件”产品,即表示同意接受本《协议》各项条款的约束。如不同意本《协议》 中的条款,用户不得安装、使用、复制或传播本“软件”产品。</p>\n" +
                "  <p>一、知识产权声明 </p>\n" +
                "  <p>本“软件”产品由青石书屋开发。软件的著作权、专利权等任何所有权均受著作权法 和国际著作权条约以及其他知识产权法律法规的保护,包括但不限于:文字表述及 其组合、图标、界面设计、版面框架、有关数据、印刷材料、电子文档等。非青石 书屋同意或授权,任何用户不得擅自下载、重制、传输或改作他用,否则应负所有法律责任。</p>\n" +
                "  <p>二、用户使用须知</p>\n" +
                "  <p>禁止用户发生以下侵害本“软件”的行为,包括但不限于: </p>\n" +
                "  <p>1.删除本“软件”及其他副本上一切关于版权的信息; </p>\n" +
                "  <p>2.对“软件”进行反向工程、反向汇编、反向编译,或其他方式尝试发现软件的源代码; </p>\n" +
                "  <p>3 . 未经同意,对青石书屋拥有知识产权的内容进行使用、出租、出借、复制、修 改、链接、转载、汇编、发表、出版、建立镜像站点等; </p>\n" +
                "  <p>4. 对本“软件”或者本“软件”运行过程中释放到任何终端内存中的数据、软件运行过 程中客户端与服务器端的交互数据,以及本软件运行所必需的系统数据,进行复 制、修改、增加、删除、挂接运行或创作任何衍生作品,形式包括但不限于使用插 件、外挂或非青石书屋授权的第三方工具/服务接入本“软件”和相关系统; </p>\n" +
                "  <p>5 . 通过非青石书屋开发、授权的第三方软件、插件、外挂系统,登录或使用 “ 软 件”及服务,或制作、发布、传播上述工具; </p>\n" +
                "  <p>6.利用本“软件”发表、传送、传播侵害他人知识产权、商业秘密权等合法权利的内容; </p>\n" +
                "  <p>7.其他未经青石书屋明示授权的行为。</p>\n" +
                "  <p>一旦用户有实施违反上述内容的行为，本“软件”的授权协议将立即停止。青石书屋有权通过各种合法途径向因违反上述条款而对青石书屋造成损害的用户追究法律责任。</p>\n" +
                "  <p>三、终端安全责任</p>\n" +
                "  <p>1.用户理解并同意，本“软件”或本服务同大多数互联网软件、服务一样，可能会受多种因素影响（包括但不限于用户原因、网络服务质量、社会环境等）；也可能会受各种安全问题的侵扰（包括但不限于他人非法利用用户资料，进行现实中的骚扰；用户下载安装的其他软件或访问的其他网站中可能含有病毒、木马程序或其他恶意程序，威胁您终端的信息和数据的安全，继而影响本软件、本服务的正常使用等）。因此，用户应加强信息安全及个人信息的保护意识，注意密码保护，以免遭受损失。</p>\n" +
                "  <p>2.维护软件安全与正常使用是青石书屋和用户的共同责任，青石书屋将按照行业标准合理审慎地采取必要技术措施保护用户的终端信息和数据安全，但是用户承认和同意青石书屋不能就此提供任何保证。</p>\n" +
                "  <p>四、用户个人信息保护</p>\n" +
                "  <p>1.保护用户个人信息是青石书屋的基本原则，青石书屋将会采取合理的措施保护用户的个人信息。青石书屋对相关信息采用专业加密存储与传输方式，保障用户个人信息的安全。</p>\n" +
                "  <p>2.用户在注册帐号或使用本“软件”的过程中，可能需要填写一些必要的信息。若国家法律法规或政策有特殊规定的，用户需要填写真实的身份信息。若用户填写的信息不完整，则无法使用本服务或在使用过程中受到限制。</p>\n" +
                "  <p>3.青石书屋将运用各种安全技术和程序建立完善的管理制度来保护用户的个人信息，以免遭受未经授权的访问、使用或披露。</p>\n" +
                "  <p>五、其他</p>\n" +
                "  <p>用户使用本软件或本服务即视为用户已阅读并同意受本协议的约束。青石书屋有权在必要时修改本协议条款。用户可以在本软件、本服务的最新版本中查阅相关协议条款。本协议条款变更后，如果用户继续使用本软件、本服务，即视为用户已接受修改后的协议。</p>\n" +
                "  <p>本协议签订地为中华人民共和国广东省广州市。</p>\n" +
                "  <p>本协议所有条款的标题仅为阅读方便，本身并无实际涵义，不能作为本协议涵义解释的依据。</p>\n" +
                "  <p>青石网络工作室</p>\n" +
                "</body>\n" +
                "\n" +
                "</html>\n"));
    }

    /**
     * Reached through the click listener that the binding attaches to the back image.
     */
    @OnClick(R.id.backImageView)
    public void onClick() {
        // Closes the dialog and removes this fragment.
        dismiss();
    }
}
