#version 150

uniform sampler2D Sampler0;
uniform vec4 ColorModulator;
uniform float GameTime;

in vec4 vertexColor;
in vec4 lightMapColor;
in vec4 overlayColor;
in vec2 texCoord0;

out vec4 fragColor;

void main() {
    // Horizontal bands of the texture slip sideways, changing a few times a second.
    float band = floor(texCoord0.y * 16.0);
    float step = floor(GameTime * 24000.0 / 4.0);
    float shift = (fract(sin(band * 12.9898 + step * 78.233) * 43758.5453) - 0.5) * 0.05;
    vec4 color = texture(Sampler0, vec2(texCoord0.x + shift, texCoord0.y));
    if (color.a < 0.1) {
        discard;
    }
    color *= vertexColor * ColorModulator;
    color.rgb = mix(overlayColor.rgb, color.rgb, overlayColor.a);
    fragColor = color * lightMapColor;
}
