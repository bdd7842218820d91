package app.analysis;

import app.gtp.GtpCommand;

/**
 * KataGo's own GTP commands. build gives the bare command, as used to recognise an analyze line.
 */
public final class AnalysisCommands extends GtpCommand {
    public static final AnalysisCommands kataAnalyzeCommand = new AnalysisCommands("kata-analyze");
    public static final AnalysisCommands kataGenmoveAnalyzeCommand = new AnalysisCommands("kata-genmove_analyze");
    public static final AnalysisCommands kataSetParamCommand = new AnalysisCommands("kata-set-param");
    public static final AnalysisCommands kataSetRulesCommand = new AnalysisCommands("kata-set-rules");

    public AnalysisCommands(String name) {
        super(name);
    }

    public String build() {
        return withArgs();
    }
}
