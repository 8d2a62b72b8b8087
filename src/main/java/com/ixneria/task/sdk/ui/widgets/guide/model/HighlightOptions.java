package com.ixneria.task.sdk.ui.widgets.guide.model;

/**
 * How one highlight is explained: the guide layout placed next to it, if any.
 */
public class HighlightOptions {
    private RelativeGuide mRelativeGuide;

    public RelativeGuide getRelativeGuide() {
        return mRelativeGuide;
    }

    public static class Builder {
        private final HighlightOptions mOptions = new HighlightOptions();

        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            mOptions.mRelativeGuide = relativeGuide;
            return this;
        }

        public HighlightOptions build() {
            return mOptions;
        }
    }
}
