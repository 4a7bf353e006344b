// Stand-in for promptlibrary: a PromptButton was tapped.
package me.leefeng.promptlibrary;

public interface PromptButtonListener {
    void onClick(PromptButton button);
}
