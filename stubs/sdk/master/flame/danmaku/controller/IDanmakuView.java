// Stand-in for DanmakuFlameMaster (a comment-overlay renderer no registry serves): the view type the player uses.
package master.flame.danmaku.controller;

public interface IDanmakuView {
    void show();

    void hide();
}
